package app.main.module.login.contract

/**
 * Times a login: when it started and ended, in milliseconds of the clock, and how long ago.
 * The login host serves it; `TimeCache.provider` hands it out.
 */
interface LoginTimer {
    /**
     * Returns the time it records, in milliseconds of the clock.
     */
    fun recordStartTime(): Long

    fun recordEndTime(): Long

    /**
     * Counts in milliseconds from the recorded start.
     */
    fun elapsedSinceStart(): Long

    fun elapsedSinceEnd(): Long
}
