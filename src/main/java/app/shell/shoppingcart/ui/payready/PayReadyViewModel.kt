package app.shell.shoppingcart.ui.payready

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The checkout page's state: the payment data its page last gave, and the payment's progress and next page. */
class PayReadyViewModel : ViewModel() {

    /** The payment data (JSON) the checkout page handed to the app with its payment button. */
    class ProcessData {
        var payProcessData: String = ""
    }

    val processData = ProcessData()

    /** Whether the page waits on a payment's result (its loading indicator shows). */
    val stateLiveData = MutableLiveData<Boolean>()

    /** The address the page loads next: a payment's result page. */
    val eventLiveData = MutableLiveData<String>()
}
