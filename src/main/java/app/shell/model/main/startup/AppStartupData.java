package app.shell.model.main.startup;

import com.torlanix.data.model.appmain.ForceLogoutVersion;
import com.torlanix.graphql.api.AppAnnouncementQuery;

import java.util.List;

/** What the main screen loads at start: the app's announcements and the versions that force a logout. */
public class AppStartupData {

    public final List<AppAnnouncementQuery.AppAnnouncement> announcements;
    public final List<ForceLogoutVersion> forceLogoutVersions;

    public AppStartupData(List<AppAnnouncementQuery.AppAnnouncement> announcements, List<ForceLogoutVersion> forceLogoutVersions) {
        this.announcements = announcements;
        this.forceLogoutVersions = forceLogoutVersions;
    }
}
