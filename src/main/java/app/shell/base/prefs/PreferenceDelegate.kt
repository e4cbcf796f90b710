/*
 * Keeps one typed value in SharedPreferences behind a Kotlin property. A read returns the default
 * when the key is absent; otherwise the default's runtime type picks the getter. A write picks the
 * putter from the new value's type, then commits or applies according to the sync mode. Any type
 * outside String, Boolean, Int, Long, Float and Set throws IllegalArgumentException.
 */
package app.shell.base.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * How a write reaches the preferences file: [ASYNC] applies it in the background, [SYNC] commits it at once.
 */
enum class SyncMode { ASYNC, SYNC }

/**
 * A property stored in [prefs] under [key]; the type of the default value chooses the preference type.
 */
class PreferenceDelegate<T>(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: () -> T,
    private val syncMode: SyncMode = SyncMode.ASYNC
) : ReadWriteProperty<Any?, T> {

    /**
     * Wraps a fixed default in a lambda, so every read gets that same value back.
     */
    constructor(prefs: SharedPreferences, key: String, defaultValue: T, syncMode: SyncMode = SyncMode.ASYNC) :
        this(prefs, key, { defaultValue }, syncMode)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val default = defaultValue()
        if (!prefs.contains(key)) return default
        // The default's type, not the stored value's, chooses the getter. A null default matches
        // no branch and throws, even when the key is present.
        return when (default) {
            is String -> prefs.getString(key, default)
            is Boolean -> prefs.getBoolean(key, default)
            is Int -> prefs.getInt(key, default)
            is Long -> prefs.getLong(key, default)
            is Float -> prefs.getFloat(key, default)
            is Set<*> -> prefs.getStringSet(key, default as Set<String>)
            else -> throw IllegalArgumentException("Unsupported preference type for $key")
        } as T
    }

    @Suppress("UNCHECKED_CAST")
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Set<*> -> editor.putStringSet(key, value as Set<String>)
            // A null value deletes the key, so the next read falls back to the default again.
            null -> editor.remove(key)
            else -> throw IllegalArgumentException("Unsupported preference type for $key")
        }
        if (syncMode == SyncMode.SYNC) editor.commit() else editor.apply()
    }
}
