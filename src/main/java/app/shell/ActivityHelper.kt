package app.shell

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity

/** Small changes to a screen's action bar made by the pages it shows. */
object ActivityHelper {

    /** The helper itself, for callers that write `ActivityHelper.instance`. */
    @JvmField
    val instance: ActivityHelper = this

    /** Has [activity] make its action bar's menu again, for the page it now shows. */
    fun update(activity: Activity?) {
        activity?.invalidateOptionsMenu()
    }

    /** Shows and enables [activity]'s up arrow, or hides and disables it so the page cannot be left by it. */
    fun setEnabled(activity: Activity?, enabled: Boolean) {
        val actionBar = (activity as? AppCompatActivity)?.supportActionBar ?: return
        actionBar.setDisplayHomeAsUpEnabled(enabled)
        actionBar.setHomeButtonEnabled(enabled)
    }
}
