package app.shell.retrofit;

import com.torlanix.retrofit.apiservice.TrackService;

/**
 * The track service while tracking is switched off: it sends nothing.
 */
public class TrackServiceStub implements TrackService {
}
