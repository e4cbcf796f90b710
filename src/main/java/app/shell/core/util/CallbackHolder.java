package app.shell.core.util;

import android.app.Activity;

import app.shell.core.login.LoginCheck;

/** The action a dialog button runs for an activity: the login check it holds, while the activity lives. */
public class CallbackHolder {

    private final Activity activity;
    private final LoginCheck loginCheck;

    public CallbackHolder(Activity activity, LoginCheck loginCheck) {
        this.activity = activity;
        this.loginCheck = loginCheck;
    }

    public void call() {
        if (activity != null && !activity.isFinishing()) {
            loginCheck.check();
        }
    }
}
