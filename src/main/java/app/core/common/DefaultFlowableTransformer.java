package app.core.common;

import app.shell.utils.ApiResponseTransformer;

/** The app's default transformer for a REST call: runs it on the IO threads and answers on the main thread. */
public class DefaultFlowableTransformer<T> extends ApiResponseTransformer<T> {
}
