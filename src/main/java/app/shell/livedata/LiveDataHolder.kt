package app.shell.livedata

import androidx.lifecycle.MutableLiveData

/** A value that screens observe; whoever holds it posts new values from any thread. */
open class LiveDataHolder<T> : MutableLiveData<T>()
