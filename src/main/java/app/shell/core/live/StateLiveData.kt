package app.shell.core.live

import androidx.lifecycle.MutableLiveData

/**
 * A state or event the main screen observes: set on the main thread with [setValue], or from any thread with
 * [postValue].
 */
class StateLiveData<T> : MutableLiveData<T>()
