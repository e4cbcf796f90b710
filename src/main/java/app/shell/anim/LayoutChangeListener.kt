package app.shell.anim

import android.view.ViewGroup

/** A container that animates its children while [animateLayoutChange]'s layout change runs. */
interface LayoutChangeListener {

    /**
     * Either view may be null.
     */
    fun animateLayoutChange(layoutChange: () -> Unit, recyclerView: ViewGroup?, bottomView: ViewGroup?)
}
