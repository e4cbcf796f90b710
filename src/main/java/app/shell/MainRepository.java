package app.shell;

import com.torlanix.retrofit.TorlaNixApiClient;

import app.rx.SchedulersTransformer;
import app.shell.model.main.startup.AppUpdateResponse;
import io.reactivex.Flowable;

/** The main screen's REST calls. */
public class MainRepository {

    /** The app's update information for the shop {@code shopId}, answered on the main thread. */
    public Flowable<AppUpdateResponse> fetchUpdateInfo(int shopId) {
        return TorlaNixApiClient.instance.webApiService.getAppUpdateInfo(shopId, "Android")
                .compose(new SchedulersTransformer<>());
    }
}
