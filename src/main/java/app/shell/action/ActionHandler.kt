package app.shell.action

import android.app.Activity

/** Something a presenter asks its screen's activity to do (open a share sheet, a page). */
interface ActionHandler {
    fun execute(activity: Activity?)
}
