package app.common

/** Set by a screen that opens the next one from the bottom: the leaving screen then runs the bottom-up animation. */
object TransitionFlag {
    @JvmStatic
    var enterFromBottom = false
}
