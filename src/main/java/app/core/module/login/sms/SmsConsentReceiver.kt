package app.core.module.login.sms

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.cache.PreferenceCache
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import app.shell.module.login.R

/**
 * Listens for the code's SMS with Google's SMS User Consent while the code screen is open: once the member's phone
 * gets it, the member is asked to share it, and the answer comes back to the login screen shown (its
 * onActivityResult, request code [REQUEST_SMS_CONSENT], with the SMS in [SmsRetriever.EXTRA_SMS_MESSAGE]).
 */
class SmsConsentReceiver {

    private var activity: FragmentActivity? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only a successful SMS_RETRIEVED broadcast that carries a consent intent goes on;
            // anything else is ignored.
            if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
            val extras = intent.extras ?: return
            val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
            if (status.statusCode != CommonStatusCodes.SUCCESS) return
            val consentIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT) ?: return
            // After stop the activity is null, so a late broadcast does nothing.
            val host = activity ?: return
            try {
                // The consent screen is started from the fragment in the login frame so that
                // fragment's onActivityResult gets the answer. The activity starts it only when no
                // fragment is there.
                val screen = host.supportFragmentManager.findFragmentById(R.id.id_login_conetnt_frame)
                if (screen != null) {
                    screen.startActivityForResult(consentIntent, REQUEST_SMS_CONSENT)
                } else {
                    host.startActivityForResult(consentIntent, REQUEST_SMS_CONSENT)
                }
            } catch (e: ActivityNotFoundException) {
                // no consent screen on this device: the member types the code
            }
        }
    }

    fun start(activity: FragmentActivity) {
        this.activity = activity
        val filter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // From API 33 the export flag is required. The receiver is exported so Play services can
        // reach it, and SEND_PERMISSION limits the senders.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(receiver, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
        } else {
            activity.registerReceiver(receiver, filter, SmsRetriever.SEND_PERMISSION, null)
        }
        PreferenceCache.getInstance().store?.startSmsRetriever()
    }

    fun stop() {
        // Calling stop before start, or a second time, does nothing, because activity is null
        // then.
        activity?.unregisterReceiver(receiver)
        activity = null
    }

    companion object {
        /**
         * The login screen matches this request code in onActivityResult.
         */
        const val REQUEST_SMS_CONSENT = 2
    }
}
