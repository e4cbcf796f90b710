package app.core.module.login.checksum.countdown

import android.os.Handler
import android.os.Looper

/**
 * A countdown of [millis] on the main thread: the tasks it runs ([post], [postDelayed]) read and lower
 * [remainingSeconds], which starts at the whole number of seconds; [stop] drops its pending tasks and winds it back.
 */
class CountdownTimer(private val millis: Long) : Handler(Looper.getMainLooper()) {

    /**
     * This counts whole seconds, rounded down, so 59999 ms gives 59.
     */
    var remainingSeconds: Int = (millis / 1000).toInt()

    /** Ends the countdown and sets it back to its full length for the next run. */
    fun stop() {
        remainingSeconds = (millis / 1000).toInt()
        // Passing null removes every pending task and message.
        removeCallbacksAndMessages(null)
    }
}
