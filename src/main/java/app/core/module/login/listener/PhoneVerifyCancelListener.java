/*
 * Dialog button handler for the phone-verify screen. It hides the app-wide progress indicator from
 * CallbackCache first, then dismisses the dialog.
 */
package app.core.module.login.listener;

import android.content.DialogInterface;

import com.torlanix.module.login.fragments.LoginThirdPartyPhoneVerifyFragment;

import app.cache.CallbackCache;

public class PhoneVerifyCancelListener implements DialogInterface.OnClickListener {
    public final LoginThirdPartyPhoneVerifyFragment fragment;

    public PhoneVerifyCancelListener(LoginThirdPartyPhoneVerifyFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CallbackCache.getInstance().hideProgress();
        dialog.dismiss();
    }
}
