package app.main.base.state

import androidx.lifecycle.MutableLiveData

/**
 * The member's login state ([LOGGED_OUT] or [LOGGED_IN]). Callbacks added with [addCallback] run once, on the main
 * thread, when the state next becomes [LOGGED_IN].
 */
object LoginStateHolder {

    const val LOGGED_OUT = 0
    const val LOGGED_IN = 1

    interface LoginStateCallback {
        fun onSuccess()
    }

    private val callbacks = mutableListOf<LoginStateCallback>()

    @JvmField
    val state: MutableLiveData<Int> = object : MutableLiveData<Int>(LOGGED_OUT) {
        override fun setValue(value: Int?) {
            super.setValue(value)
            if (value == LOGGED_IN) {
                val waiting = synchronized(callbacks) { callbacks.toList().also { callbacks.clear() } }
                waiting.forEach { it.onSuccess() }
            }
        }
    }

    @JvmStatic
    fun addCallback(callback: LoginStateCallback) {
        synchronized(callbacks) { callbacks.add(callback) }
    }

    /** The holder itself, for Java callers that write `LoginStateHolder.instance`. */
    @JvmField
    val instance: LoginStateHolder = this

    /** Puts [callback] in place of the callbacks waiting for the next login (none when null). */
    fun setCallback(callback: LoginStateCallback?) {
        synchronized(callbacks) {
            callbacks.clear()
            callback?.let { callbacks.add(it) }
        }
    }
}
