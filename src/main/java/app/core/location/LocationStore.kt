/*
 * Keeps one pair of coordinates in a private preferences file, and reads back null until a pair is
 * saved.
 */
package app.core.location

import android.content.Context
import app.core.helper.Coordinates

/** The user's last known location, kept across starts. */
class LocationStore(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.location", Context.MODE_PRIVATE)

    var lastLocation: Coordinates?
        get() = if (prefs.contains("latitude")) {
            // The values are stored as floats, so they keep only about seven significant digits.
            Coordinates(prefs.getFloat("latitude", 0f).toDouble(), prefs.getFloat("longitude", 0f).toDouble())
        } else null
        set(value) {
            prefs.edit().apply {
                // Null clears the whole file, so the getter's check for latitude then fails.
                if (value == null) clear() else putFloat("latitude", value.latitude.toFloat()).putFloat("longitude", value.longitude.toFloat())
            }.apply()
        }
}
