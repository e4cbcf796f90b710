package app.shell.retrofit.stub;

import com.torlanix.retrofit.apiservice.Api2Service;

/**
 * API2 while the shop has it switched off: it calls nothing.
 */
public class Api2ServiceStub implements Api2Service {
}
