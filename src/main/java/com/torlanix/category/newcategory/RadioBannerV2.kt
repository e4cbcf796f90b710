package com.torlanix.category.newcategory

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.RadioButton
import android.widget.RadioGroup
import app.shell.R
import app.shell.category.ListMode
import app.shell.salepage.mode.SalePageListMode

/** The list-mode buttons of a sale page list (list, grid, large); checking one tells the list its new mode. */
class RadioBannerV2(context: Context, attrs: AttributeSet?) : RadioGroup(context, attrs) {

    private var onClick: ((ListMode) -> Unit)? = null

    private val buttons = mapOf(
        ListMode.LIST to R.string.salepage_list_mode_list,
        ListMode.GRID to R.string.salepage_list_mode_grid,
        ListMode.LARGE to R.string.salepage_list_mode_large
    ).mapValues { (_, text) ->
        RadioButton(context).apply {
            id = generateViewId()
            setText(text)
            gravity = Gravity.CENTER
        }
    }

    init {
        orientation = HORIZONTAL
        buttons.values.forEach { addView(it) }
        setOnCheckedChangeListener { _, checkedId ->
            buttons.entries.firstOrNull { it.value.id == checkedId }?.let { onClick?.invoke(it.key) }
        }
    }

    fun setRadioBannerOnClickListener(listener: (ListMode) -> Unit) {
        onClick = listener
    }

    /** Checks the button of [mode]; a change of mode goes to the listener as a click would. */
    fun setCheckedMode(mode: SalePageListMode) {
        check(buttons.getValue(ListMode.valueOf(mode.name)).id)
    }
}
