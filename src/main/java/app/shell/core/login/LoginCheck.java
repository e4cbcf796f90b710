package app.shell.core.login;

import app.main.base.util.route.RouteBuilder;
import app.shell.ActivityHolder;
import app.shell.core.config.AppConfig.AppEnvironment;

/** Makes sure the member is logged in: a member who is not is sent to the login screen. */
public class LoginCheck {

    private final ActivityHolder activityHolder;

    public LoginCheck(ActivityHolder activityHolder) {
        this.activityHolder = activityHolder;
    }

    /** Whether the member is logged in; opens the login screen when not. */
    public boolean check() {
        if (AppEnvironment.isLoggedIn()) {
            return true;
        }
        RouteBuilder.openLoginPage(activityHolder.activity, null, "", null);
        return false;
    }
}
