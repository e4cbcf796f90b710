package app.shell.core.nav.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Shows [fragment] in the container [contentFrameId] of an activity, leaving the back stack as [backType] says. */
class FragmentLauncher {

    enum class BackType {
        /** The page before leaves the back stack too: back does not return to it. */
        PopStackAndReplace
    }

    var backType: BackType = BackType.PopStackAndReplace
    var fragment: Fragment? = null
    var contentFrameId: Int = 0

    /** Shows the fragment in the activity of [context]; nothing when it is not one or is finishing. */
    fun launch(context: Context?) {
        val activity = context as? FragmentActivity ?: return
        val target = fragment ?: return
        if (activity.isFinishing) return
        val fragmentManager = activity.supportFragmentManager
        if (backType == BackType.PopStackAndReplace) {
            fragmentManager.popBackStack()
        }
        fragmentManager.beginTransaction().replace(contentFrameId, target).commitAllowingStateLoss()
    }
}
