package tracker

import android.app.Activity
import app.base.common.tracking.LoginTracking

/** The app's screen tracker. */
class ScreenTracker private constructor() {

    /** Tracks that [activity] shows the screen [screenName]. */
    fun sendScreenView(activity: Activity?, screenName: String) {
        // A null activity still tracks the screen, just without a class name.
        LoginTracking.trackScreen(screenName, activity?.javaClass?.simpleName, null, false)
    }

    companion object {
        /**
         * One instance per process; the private constructor allows no other.
         */
        private val instance = ScreenTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
