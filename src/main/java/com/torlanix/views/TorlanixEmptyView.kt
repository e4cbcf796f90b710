/*
 * Builds a vertical, centered column of a picture, a message and a button in code, with no layout
 * file. The texts come from string resources, and the picture stays blank until setEmptyImage is
 * called. The button asks the hosting activity to go back, and does nothing when the context is
 * not an Activity. Callers may later move the content to the top or hide the button.
 */
package com.torlanix.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.shell.R

/** What a list shows when it has nothing: a picture, a message and a button back to the shop's home. */
class TorlanixEmptyView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val image = ImageView(context)
    private val message = TextView(context)
    private val button = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        message.setText(R.string.empty_view_message)
        message.gravity = Gravity.CENTER
        button.setText(R.string.empty_view_button)
        button.setOnClickListener { (context as? android.app.Activity)?.onBackPressed() }
        addView(image, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(message, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setEmptyImage(@DrawableRes resId: Int) {
        image.setImageResource(resId)
    }

    /** Puts the content at the top, [dp] down from it. */
    fun setMarginTopWithGravityTop(dp: Int) {
        // Replaces the centering set in init, so the content stays centered across but starts at
        // the top.
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        // Converts dp to pixels and truncates, so 10 dp at density 2.625 gives 26 px; only the top
        // padding changes.
        setPadding(paddingLeft, (dp * resources.displayMetrics.density).toInt(), paddingRight, paddingBottom)
    }

    fun hideButton() {
        button.visibility = View.GONE
    }
}
