/*
 * Runnable that, when run, tells WelcomePageActivity the startup delay has elapsed for the
 * callback's activity.
 */
package app.shell;

import com.torlanix.WelcomePageActivity;

public class WelcomeDelayTask implements Runnable {
    public final WelcomePageActivity.StartupCallback owner;

    public WelcomeDelayTask(WelcomePageActivity.StartupCallback startupCallback) {
        owner = startupCallback;
    }

    @Override
    public void run() {
        WelcomePageActivity.onDelayElapsed(owner.activity);
    }
}
