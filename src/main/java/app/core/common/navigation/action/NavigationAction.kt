package app.core.common.navigation.action

import android.content.Context

/** A navigation step run in order with others: [execute] opens its page, unless [shouldSkip] says it is not needed. */
interface NavigationAction {
    fun execute(context: Context)

    /**
     * True when this step's page need not be opened.
     */
    fun shouldSkip(): Boolean
}
