package app.shell.base.prefs

import com.google.gson.Gson
import java.lang.reflect.Type
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A value kept as JSON in a String preference and read back as [type].
 */
class GsonPreferenceDelegate<T>(
    private val json: PreferenceDelegate<String>,
    private val type: Type
) : ReadOnlyProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = Gson().fromJson(json.getValue(thisRef, property), type)
}
