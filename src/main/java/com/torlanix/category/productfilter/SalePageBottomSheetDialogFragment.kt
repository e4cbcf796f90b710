/*
 * Lays out the filter sheet in code: a checkbox, two decimal price fields and Clear and Apply
 * buttons, prefilled from the parent's presenter state. The inputs are kept in fields so the Apply
 * listener can read them later. Both buttons end in apply, which reports to the parent and closes
 * the sheet.
 */
package com.torlanix.category.productfilter

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import app.shell.R
import app.shell.callback.SalePageListCallback
import app.shell.category.filter.SalePageListFilterOption
import app.shell.category.filter.SalePageStateProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The filter sheet of a sale page list (its parent fragment): in stock only and a price range, opened with the
 * filter in force; Apply hands the new filter to the list, Clear the empty one.
 */
class SalePageBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView and read by the Apply listener, so the view must be created before
     * any click.
     */
    private lateinit var inStock: CheckBox
    private lateinit var minPrice: EditText
    private lateinit var maxPrice: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Falls back to a default-constructed option when the parent is not a state provider or
        // has no state.
        val current = (parentFragment as? SalePageStateProvider)?.getPresenterState()?.filterOption ?: SalePageListFilterOption()
        // 16 dp converted to pixels and truncated, so at density 2.625 this is 42.
        val padding = (16 * resources.displayMetrics.density).toInt()
        inStock = CheckBox(context).apply {
            setText(R.string.salepage_filter_in_stock)
            isChecked = current.inStockOnly
        }
        // toPlainString avoids exponent form, so 1E+3 shows as 1000, and a null bound leaves the
        // field empty.
        minPrice = priceInput(R.string.salepage_filter_min_price, current.minPrice?.toPlainString())
        maxPrice = priceInput(R.string.salepage_filter_max_price, current.maxPrice?.toPlainString())
        val buttons = LinearLayout(context).apply {
            addView(Button(context).apply {
                setText(R.string.salepage_filter_clear)
                setOnClickListener { apply(SalePageListFilterOption()) }
            })
            addView(Button(context).apply {
                setText(R.string.salepage_filter_apply)
                setOnClickListener {
                    // Empty or unparsable text becomes null, so "" or "." gives no bound while
                    // "12.50" gives 12.50.
                    apply(SalePageListFilterOption(
                        inStock.isChecked,
                        minPrice.text.toString().toBigDecimalOrNull(),
                        maxPrice.text.toString().toBigDecimalOrNull()
                    ))
                }
            })
        }
        // Children stack top to bottom in the order they are added.
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(inStock)
            addView(minPrice)
            addView(maxPrice)
            addView(buttons)
        }
    }

    private fun priceInput(hint: Int, value: String?) = EditText(requireContext()).apply {
        setHint(hint)
        // Allows digits and a decimal point but no sign.
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        setText(value)
    }

    private fun apply(option: SalePageListFilterOption) {
        (parentFragment as? SalePageListCallback)?.onFilterChanged(option)
        // Closes the sheet even if state was already saved, where plain dismiss would throw. If
        // the parent is not a callback, the option is dropped but the sheet still closes.
        dismissAllowingStateLoss()
    }
}
