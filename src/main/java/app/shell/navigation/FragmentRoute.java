package app.shell.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Opens a fragment on a page of its own ({@link FragmentHostActivity}), with {@link #arguments} as its arguments. The
 * pages stack up in a task of their own over the screen that opened the first, so that a page can close all of them
 * (Activity.finishAffinity) and bring the user back to that screen.
 */
public class FragmentRoute {

    /** The class name of the fragment to show. */
    public static final String EXTRA_FRAGMENT = "com.torlanix.extra.route.fragment";
    /** The page transition the page closes with (PageTransition.Direction's value); none when absent. */
    public static final String EXTRA_TRANSITION = "com.torlanix.extra.route.transition";

    public final Class<? extends Fragment> fragmentClass;
    public Bundle arguments;

    public FragmentRoute(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public static FragmentRoute forFragment(Class<? extends Fragment> fragmentClass) {
        return new FragmentRoute(fragmentClass);
    }

    public void start(Context context) {
        Intent intent = new Intent(context, FragmentHostActivity.class);
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
