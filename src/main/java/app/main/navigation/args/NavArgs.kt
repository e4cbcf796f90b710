package app.main.navigation.args

import android.app.Activity
import android.os.Bundle

/** The activity's navigation arguments of type [T], read from its intent's extras with T's `(Bundle)` constructor. */
inline fun <reified T : Any> Activity.navArgs(): Lazy<T> = lazy {
    T::class.java.getConstructor(Bundle::class.java).newInstance(intent?.extras ?: Bundle())
}
