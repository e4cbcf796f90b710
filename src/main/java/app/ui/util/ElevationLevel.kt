package app.ui.util

import android.app.Activity
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/** How high a screen's action bar stands above its content. */
enum class ElevationLevel(val dp: Float) {
    LevelZero(0f),
    LevelOne(4f),

    /** The screen leaves the elevation as it is (a page inside another screen). */
    DontChange(Float.NaN);

    companion object {
        /** Gives [activity]'s action bar the elevation of [level]. */
        @JvmStatic
        fun elevate(activity: Activity, level: ElevationLevel) {
            if (level == DontChange) return
            val actionBar = (activity as? AppCompatActivity)?.supportActionBar ?: return
            actionBar.elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, level.dp, activity.resources.displayMetrics)
        }

        /** Gives [view] (a bar of the screen) the elevation of [level]. */
        @JvmStatic
        fun elevate(view: View, level: ElevationLevel) {
            if (level == DontChange) return
            view.elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, level.dp, view.resources.displayMetrics)
        }
    }
}
