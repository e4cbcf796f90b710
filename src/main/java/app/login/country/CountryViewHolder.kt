/*
 * Wraps one country row's TextView and the profile bound to it, passing a tap on the row to the
 * listener with that profile.
 */
package app.login.country

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login.bridge.country.CountrySelectedListener
import com.torlanix.data.model.login.CountryProfile

class CountryViewHolder(
    view: TextView,
    onCountrySelectedListener: CountrySelectedListener
) : RecyclerView.ViewHolder(view) {

    val nameView: TextView = view
    var profile: CountryProfile? = null

    init {
        itemView.setOnClickListener {
            // Before the first bind the profile is null, so a click does nothing.
            profile?.let {
                onCountrySelectedListener.onCountrySelected(it)
            }
        }
    }
}
