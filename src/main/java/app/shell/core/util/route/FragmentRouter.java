package app.shell.core.util.route;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Puts {@link #fragment} into the view {@link #containerId} of an activity, in place of what it shows there. */
public class FragmentRouter {

    public Fragment fragment;
    public int containerId;

    public void commit(Activity activity) {
        if (!(activity instanceof FragmentActivity) || fragment == null || activity.isFinishing()) {
            return;
        }
        ((FragmentActivity) activity).getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }
}
