package app.shell.dialog;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.torlanix.graphql.api.AppAnnouncementQuery;

import java.util.List;

import app.shell.MainViewModel;
import app.shell.NoticeEvent;

/**
 * Picks the startup announcement the main screen shows: the first one, from a given index on, of a kind the screen
 * shows (101 forced update, 103 optional update, 105 app closed) that the member has not put aside.
 */
public class AnnouncementDialog {

    public static final int CODE_FORCE_UPDATE = 101;
    public static final int CODE_OPTIONAL_UPDATE = 103;
    public static final int CODE_APP_CLOSED = 105;

    /** Hears whether there is an announcement to show. */
    public interface Callback {
        void onResult(boolean showAnnouncement);
    }

    private final Activity activity;
    private final MainViewModel viewModel;
    private final Callback callback;

    public AnnouncementDialog(Activity activity, MainViewModel viewModel, Callback callback) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @SuppressWarnings("deprecation")
    public void show(List<AppAnnouncementQuery.AppAnnouncement> announcements, int index) {
        viewModel.announcementActions = PreferenceManager.getDefaultSharedPreferences(activity);
        for (int i = Math.max(index, 0); i < announcements.size(); i++) {
            AppAnnouncementQuery.AppAnnouncement announcement = announcements.get(i);
            int code = announcement.getId();
            if (code != CODE_FORCE_UPDATE && code != CODE_OPTIONAL_UPDATE && code != CODE_APP_CLOSED) {
                continue;
            }
            String content = announcement.getContent() != null ? announcement.getContent()
                    : announcement.getTitle() != null ? announcement.getTitle() : "";
            NoticeEvent notice = new NoticeEvent(content, code);
            if (code == CODE_OPTIONAL_UPDATE && viewModel.isPutAside(notice)) {
                continue;
            }
            viewModel.announcement = notice;
            callback.onResult(true);
            return;
        }
        callback.onResult(false);
    }
}
