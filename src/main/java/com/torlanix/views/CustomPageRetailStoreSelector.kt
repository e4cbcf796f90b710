package com.torlanix.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.shell.CustomPageListener
import app.shell.R
import app.shell.base.data.preference.user.UserPreference
import app.shell.core.prefs.store.RetailStoreChannelStore

/**
 * The bar of a retail store page that names the store whose stock the page shows; the page reloads when the chosen
 * store changes ([getRetailStoreLocationId]).
 */
class CustomPageRetailStoreSelector(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val storeName = TextView(context)
    private val locationId = MutableLiveData<String?>()
    private var listener: CustomPageListener? = null

    init {
        addView(storeName, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // A tap only asks the listener for a hint; it never changes the chosen store.
        setOnClickListener { listener?.showBubbleHint() }
    }

    fun setListener(listener: CustomPageListener) {
        this.listener = listener
    }

    fun getRetailStoreLocationId(): LiveData<String?> = locationId

    /** Shows the chosen store for the page [pageHashCode]; a changed choice goes to [getRetailStoreLocationId]. */
    fun refresh(pageHashCode: String) {
        visibility = View.VISIBLE
        val selected = UserPreference.getInstance(context).getSelectedId()
        // Shows the name of the matching channel, or the raw id when no channel has it, or the
        // "none" text when nothing is selected.
        storeName.text = selected?.let { id -> RetailStoreChannelStore(context).channels.firstOrNull { it.id == id }?.name ?: id }
            ?: context.getString(R.string.retail_store_none)
        listener?.showStoreName(storeName.text.toString())
        // Set only on a change, so observers reload the page when the store really changed and not
        // on every refresh.
        if (locationId.value != selected) {
            locationId.value = selected
        }
    }
}
