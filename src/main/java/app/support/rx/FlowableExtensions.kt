package app.support.rx

import app.util.text.StringHelpers
import io.reactivex.Flowable

/** The call run on the IO threads and answered on the main thread ([StringHelpers.applyFlowableTransformChecked]). */
@Suppress("UNCHECKED_CAST")
fun <T> Flowable<T>.applyFlowableTransformChecked(name: String): Flowable<T> =
    StringHelpers.applyFlowableTransformChecked(this, name) as Flowable<T>
