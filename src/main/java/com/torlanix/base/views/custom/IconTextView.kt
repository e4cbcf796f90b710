package com.torlanix.base.views.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A one-character icon drawn as text (an arrow "›" unless the layout gives another), coloured like text. */
class IconTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        if (text.isNullOrEmpty()) {
            text = "›"
        }
    }
}
