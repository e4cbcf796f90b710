/*
 * Registered as application lifecycle callbacks, this keeps the shared AppLauncher.activities
 * collection in step with created and destroyed activities and records the most recently started
 * activity in AppInitializer.currentActivity. When a newly created activity pushes the collection
 * past seven entries, one entry whose class is not MainActivity is finished and removed to cap its
 * size.
 */
package app.shell;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import app.shell.core.launch.AppLauncher;

/**
 * Handle the activity stack for `AppLauncher`
 */
public class ActivityStackCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * The application argument is neither stored nor used.
     */
    public ActivityStackCallbacks(AppInitializer app) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppLauncher.activities.add(activity);
        // Keep at most 7 activities: finish the oldest one that is not MainActivity.
        if (AppLauncher.activities.size() > 7) {
            Activity oldestActivity = null;
            // Picks the first entry in iteration order whose class name differs from MainActivity;
            // if every entry is MainActivity, nothing is finished.
            for (Activity stackedActivity : AppLauncher.activities) {
                ComponentName componentName = stackedActivity.getComponentName();
                if (!"com.torlanix.MainActivity".equals(componentName.getClassName())) {
                    oldestActivity = stackedActivity;
                    break;
                }
            }
            if (oldestActivity != null) {
                try {
                    oldestActivity.finish();
                    // Removal happens only if finish did not throw; otherwise the entry stays in
                    // the collection and the error is only printed.
                    AppLauncher.activities.remove(oldestActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLauncher.activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppInitializer.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
