package app.core.window

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Puts a screen's window at rest when the screen leaves the front: the soft keyboard it opened is closed. */
class WindowHelper {
    fun updateWindow(activity: Activity) {
        val focus = activity.currentFocus ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        inputMethodManager.hideSoftInputFromWindow(focus.windowToken, 0)
    }
}
