package app.shell

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity

/** Small changes to a screen's action bar made by the pages it shows. */
object ActivityHelper {

    /** Shows and enables [activity]'s up arrow, or hides and disables it so the page cannot be left by it. */
    fun setEnabled(activity: Activity?, enabled: Boolean) {
        val actionBar = (activity as? AppCompatActivity)?.supportActionBar ?: return
        actionBar.setDisplayHomeAsUpEnabled(enabled)
        actionBar.setHomeButtonEnabled(enabled)
    }
}
