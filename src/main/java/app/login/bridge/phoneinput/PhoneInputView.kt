/*
 * Binds a login screen's country label and number field to a PhoneNumberInputPresenter. Clicks on
 * the country and every edit of the number go to the presenter. The presenter answers through the
 * PhoneInputController methods to show a country, a number, the country dialog or an error, and
 * focus and the keyboard are handled here.
 */
package app.login.bridge.phoneinput

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.login.bridge.R
import app.login.bridge.country.CountrySelectedListener
import app.login.country.CountryListAdapter
import app.ui.util.ViewHelper
import com.torlanix.data.model.login.CountryProfile

/**
 * The phone input block [view] of a login screen (filled with the phone input layout when it is empty): the country,
 * which a click lets the member change from the country list, and the phone number, told to [presenter] as it is typed.
 */
class PhoneInputView(private val presenter: PhoneNumberInputPresenter, view: View) : PhoneInputController {

    private val context: Context = view.context
    private val countryView: TextView
    private val numberView: EditText

    init {
        // Only an empty ViewGroup gets the layout. A block that already has children must hold
        // both ids itself, since a null from findViewById fails the non-null fields.
        if (view is ViewGroup && view.childCount == 0) {
            LayoutInflater.from(context).inflate(R.layout.login_phone_number_input, view, true)
        }
        countryView = view.findViewById(R.id.login_phone_country)
        numberView = view.findViewById(R.id.login_phone_number)
        countryView.setOnClickListener { presenter.onCountryClick() }
        numberView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // This also fires for setText, so a number the presenter shows is reported back to it.
            override fun afterTextChanged(s: Editable) = presenter.onPhoneNumberChanged(s.toString())
        })
    }

    override fun showCountry(country: CountryProfile) {
        // A country named Taiwan with code 886 shows as "Taiwan +886".
        countryView.text = "${country.name} +${country.countryCode}"
    }

    override fun showCountries(countries: List<CountryProfile>, selected: CountryProfile) {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        // The dialog is built before the adapter so that the selection listener can dismiss it.
        val dialog = AlertDialog.Builder(context).setView(list).create()
        list.adapter = CountryListAdapter(context, countries, selected, object : CountrySelectedListener {
            override fun onCountrySelected(profile: CountryProfile) {
                // The country label changes only if the presenter then calls showCountry.
                presenter.selectCountry(profile)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    override fun showPhoneNumber(phoneNumber: String) {
        // An equal number is not set again, which keeps the cursor in place and avoids a repeat
        // onPhoneNumberChanged call for the same text.
        if (numberView.text.toString() != phoneNumber) numberView.setText(phoneNumber)
    }

    override fun showError(message: String) {
        // The dialog has an empty title, and the listener passed here only dismisses it.
        ViewHelper.showLoginConfirmDialog(context, "", message, { dialog, _ -> dialog.dismiss() }, null)
    }

    override fun clearInputs() {
        numberView.clearFocus()
        hideKeyboard()
    }

    override fun reset() {
        clearInputs()
    }

    override fun hideKeyboard() {
        ViewHelper.hideKeyboard(context, numberView)
    }

    override fun showKeyboard() {
        // Focus comes first so that the keyboard opens for this field.
        numberView.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(numberView, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Pausing closes the keyboard, and resuming does nothing.
     */
    override fun onPause() = hideKeyboard()

    override fun onResume() = Unit
}
