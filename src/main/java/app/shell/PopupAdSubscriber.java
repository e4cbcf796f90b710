/*
 * Handles the popup-ad API response for the main activity and decides whether to queue the ad
 * dialog. It checks the activity's popup fragment and the stored popup-ad preferences (last ad id,
 * last show time, remaining show count). When the ad should appear, it stores the response in a
 * static MainViewModel field and then adds an Ad dialog. The view model is refreshed after every
 * response.
 */
package app.shell;

import androidx.fragment.app.Fragment;

import com.torlanix.MainActivity;
import com.torlanix.popupad.PopupAdWrapper;

import app.shell.core.prefs.store.PopupAdPreferences;
import app.shell.core.rx.ApiSubscriber;
import h.a.g.q.datetime.DateFormats;

public class PopupAdSubscriber extends ApiSubscriber<PopupAdWrapper> {

    public final MainActivity activity;

    public PopupAdSubscriber(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Errors are dropped, so neither popupChecked nor refresh is touched on failure.
     */
    @Override
    public void onError(Throwable error) {

    }

    @Override
    public void onNext(PopupAdWrapper data) {
        boolean shouldUpdateShow = true;

        MainViewModel viewModel = activity.mainViewModel;
        viewModel.popupChecked = true;

        final PopupAdPreferences popupAdPrefs = PopupAdPreferences.getInstance(activity);

        Fragment popupAd = activity.popupAd;
        // A popup fragment that exists but is not visible does not block a new ad.
        boolean isPopupDialogActive = popupAd != null && popupAd.isVisible();

        if (!isPopupDialogActive && !data.items.isEmpty()) {
            // if ad id not same, update preference
            if (!popupAdPrefs.getLastAdId().equals(data.adId)) {
                popupAdPrefs.markShown(data.adContent);
            } else {
                long shownTime = popupAdPrefs.getPrefs()
                        .getLong("com.torlanix.shareprefs.popup.ad.last.show.time", 0L);
                // A stored time of 0, the default when no time exists, is passed as null rather
                // than as epoch zero.
                boolean isMoreThanYesterday = DateFormats.isExpired(shownTime == 0L ? null : Long.valueOf(shownTime));
                if (isMoreThanYesterday) {
                    popupAdPrefs.markShown(data.adContent);
                } else if (popupAdPrefs.getShownCount() <= 0) {
                    shouldUpdateShow = false;
                }
            }
        } else {
            shouldUpdateShow = false;
        }

        if (shouldUpdateShow) {
            // Set before addDialog, this static field is overwritten by each shown response.
            MainViewModel.popupAdData = data;
            activity.mainViewModel.addDialog(MainViewModel.DialogType.Ad);
        }

        activity.mainViewModel.refresh();
    }
}
