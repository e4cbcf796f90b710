package app.shell.core.launch;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, oldest first.
 */
public final class AppLauncher {
    public static final List<Activity> activities = new ArrayList<>();

    private AppLauncher() {
    }
}
