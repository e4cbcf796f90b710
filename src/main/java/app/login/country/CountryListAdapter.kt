/*
 * Shows a list of country profiles in a RecyclerView, one TextView per row, and gives the row
 * whose id matches the selected country its own layout. getItemViewType picks the layout,
 * onCreateViewHolder inflates it into a CountryViewHolder that shares the one listener, and
 * onBindViewHolder sets the text and stores the profile that a tap will report.
 */
package app.login.country

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login.bridge.R
import app.login.bridge.country.CountrySelectedListener
import com.torlanix.data.model.login.CountryProfile

class CountryListAdapter(
    context: Context,
    private val countryList: List<CountryProfile>,
    private val selectedCountry: CountryProfile,
    private val onCountrySelectedListener: CountrySelectedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Compares ids rather than objects, so every entry that shares the selected id gets the
     * selected layout.
     */
    override fun getItemViewType(position: Int): Int = if (countryList[position].id == selectedCountry.id) {
        SELECTED_ITEM_VIEW_TYPE
    } else {
        UNSELECTED_ITEM_VIEW_TYPE
    }

    override fun getItemCount(): Int = countryList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as CountryViewHolder) {
            val country = countryList[position]
            // Set again on every bind because holders are recycled, so a click reports the profile
            // bound last.
            profile = countryList[position]
            nameView.text = "${country.englishName} ${country.name} +${country.countryCode}"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = when (viewType) {
            UNSELECTED_ITEM_VIEW_TYPE -> inflater.inflate(R.layout.login_country_list_item_unselected, parent, false) as TextView
            SELECTED_ITEM_VIEW_TYPE -> inflater.inflate(R.layout.login_country_list_item_selected, parent, false) as TextView
            else -> inflater.inflate(R.layout.login_country_list_item_unselected, parent, false) as TextView
        }
        return CountryViewHolder(itemView, onCountrySelectedListener)
    }

    companion object {
        private const val UNSELECTED_ITEM_VIEW_TYPE = 0
        private const val SELECTED_ITEM_VIEW_TYPE = 1
    }
}
