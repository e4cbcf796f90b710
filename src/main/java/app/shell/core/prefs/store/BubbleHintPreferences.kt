package app.shell.core.prefs.store

import android.content.Context
import app.shell.base.prefs.PreferenceDelegate

/** Whether the main screen's retail store hint bubble is still to be shown. */
class BubbleHintPreferences private constructor(context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences("com.torlanix.shareprefs.bubble.hint", Context.MODE_PRIVATE)

    /** Shown until the member taps it away. */
    var showBubbleHint: Boolean by PreferenceDelegate(prefs, "com.torlanix.shareprefs.bubble.hint.show", true)

    /** The member has closed the hint for good. */
    var bubbleHintDismissed: Boolean by PreferenceDelegate(prefs, "com.torlanix.shareprefs.bubble.hint.dismissed", false)

    companion object {
        @JvmStatic
        fun getInstance(context: Context): BubbleHintPreferences = BubbleHintPreferences(context)
    }
}
