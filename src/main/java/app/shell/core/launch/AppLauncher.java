package app.shell.core.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import app.shell.core.CoreContext;

/**
 * The activities that are alive, oldest first, and starting one of the app's activities by class name.
 */
public final class AppLauncher {
    public static final List<Activity> activities = new ArrayList<>();

    private AppLauncher() {
    }

    /** Starts the activity {@code className} with the intent {@code flags}, from the newest running activity. */
    public static void launch(String className, int flags) {
        Context context = activities.isEmpty() ? CoreContext.application : activities.get(activities.size() - 1);
        if (context == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, className).addFlags(flags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
