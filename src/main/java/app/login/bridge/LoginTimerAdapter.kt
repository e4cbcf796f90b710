/*
 * Keeps login timing in the activity's startTime and endTime fields. The record methods stamp
 * current wall-clock millis, and the elapsed methods subtract a stamp from now.
 */
package app.login.bridge

import app.main.module.login.contract.LoginTimer
import com.torlanix.module.login.LoginMainActivity

class LoginTimerAdapter(val activity: LoginMainActivity) : LoginTimer {
    override fun recordStartTime(): Long {
        activity.startTime = System.currentTimeMillis()
        return activity.startTime
    }

    override fun recordEndTime(): Long {
        activity.endTime = System.currentTimeMillis()
        return activity.endTime
    }

    /**
     * Measured from whatever startTime the activity already holds, so call recordStartTime first.
     */
    override fun elapsedSinceStart(): Long {
        return System.currentTimeMillis() - activity.startTime
    }

    override fun elapsedSinceEnd(): Long {
        return System.currentTimeMillis() - activity.endTime
    }
}
