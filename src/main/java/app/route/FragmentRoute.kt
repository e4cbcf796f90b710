package app.route

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.shell.R

/**
 * A screen shown as a fragment: [fragmentClass] with [arguments] takes the main screen's content (`content_frame`),
 * and back returns to what it showed before.
 */
class FragmentRoute private constructor(
    private val fragmentClass: Class<out Fragment>,
    private val arguments: Bundle?
) {

    /** Shows the fragment in the main screen that [context] belongs to; nothing when it is not on the main screen. */
    fun navigate(context: Context) {
        // Unwraps ContextWrappers to reach the activity. An application context has none, so
        // nothing is shown.
        val activity = context.findActivity() ?: return
        // Only a screen with content_frame can host the fragment. A finishing activity is left
        // alone.
        if (activity.findViewById<android.view.View>(R.id.content_frame) == null || activity.isFinishing) {
            return
        }
        val fragmentManager = activity.supportFragmentManager
        // Built through the manager's factory, so the class needs a constructor that factory
        // accepts.
        val fragment = fragmentManager.fragmentFactory.instantiate(activity.classLoader, fragmentClass.name)
        fragment.arguments = arguments
        // The back-stack entry is named by the class. commitAllowingStateLoss also works after
        // state is saved, but such a commit can be lost on restore.
        fragmentManager.beginTransaction()
            .replace(R.id.content_frame, fragment)
            .addToBackStack(fragmentClass.name)
            .commitAllowingStateLoss()
    }

    private fun Context.findActivity(): FragmentActivity? {
        var current: Context? = this
        while (current is ContextWrapper) {
            if (current is FragmentActivity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun of(fragmentClass: Class<out Fragment>, arguments: Bundle? = null): FragmentRoute =
            FragmentRoute(fragmentClass, arguments)
    }
}
