package app.ui.util

import android.app.Activity
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity

/** How high a screen's action bar stands above its content. */
enum class ElevationLevel(val dp: Float) {
    LevelZero(0f),
    LevelOne(4f);

    companion object {
        /** Gives [activity]'s action bar the elevation of [level]. */
        @JvmStatic
        fun elevate(activity: Activity, level: ElevationLevel) {
            val actionBar = (activity as? AppCompatActivity)?.supportActionBar ?: return
            actionBar.elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, level.dp, activity.resources.displayMetrics)
        }
    }
}
