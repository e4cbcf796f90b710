package app.main.base.session.core

import android.app.Activity

/** The member session's services: [navigator] opens the login and register entries. */
class SessionManager private constructor() {

    /** Opens the login and register entries. */
    interface Navigator {
        fun openLoginEntry(activity: Activity)

        fun openRegisterEntry(activity: Activity)
    }

    lateinit var navigator: Navigator

    companion object {
        private val instance = SessionManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
