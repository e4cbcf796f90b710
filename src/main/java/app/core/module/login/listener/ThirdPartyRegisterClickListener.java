/*
 * Dialog button handler that registers a third-party member by phone. It dismisses the dialog,
 * shows progress, and sends a register request built from the fragment's token, the fixed values
 * "886" and 1, the phone and the cached shop ID. The response's return code then picks a checksum
 * screen, the login main screen or an info dialog.
 */
package app.core.module.login.listener;

import android.content.DialogInterface;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.module.login.checksum.LoginChecksumFragment;
import com.torlanix.module.login.fragments.LoginThirdPartyPhoneVerifyFragment;
import com.torlanix.module.login.main.LoginMainFragment;

import app.cache.CallbackCache;
import app.cache.PreferenceCache;
import app.core.module.login.checksum.type.VerifyType;
import app.shell.core.rx.ApiSubscriber;
import app.ui.util.ViewHelper;
import com.torlanix.base.api.TorlaNixApiClientV2;

public class ThirdPartyRegisterClickListener implements DialogInterface.OnClickListener {
    public final LoginThirdPartyPhoneVerifyFragment phoneVerifyFragment;
    public final String phone;

    public ThirdPartyRegisterClickListener(LoginThirdPartyPhoneVerifyFragment phoneVerifyFragment, String phone) {
        this.phoneVerifyFragment = phoneVerifyFragment;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CallbackCache.getInstance().showProgress();
        String token = phoneVerifyFragment.token;
        // The subscription is added to the fragment's composite disposable, so disposing that
        // container also drops this request's callbacks.
        phoneVerifyFragment.mCompositeDisposableHelper.compositeDisposable.add(
                TorlaNixApiClientV2.INSTANCE.createThirdpartyMemberRegisterRequest(token, "886", 1, phone,
                        PreferenceCache.getInstance().getShopId()).subscribeWith(
                        new ApiSubscriber<ReturnCode<Object>>() {
                            @Override
                            public void onNext(ReturnCode<Object> code) {
                                // Progress is hidden on every response before branching, so a
                                // return code that matches none of the branches only hides
                                // progress.
                                CallbackCache.getInstance().hideProgress();
                                // Constant-first equals makes a null ReturnCode fall through every
                                // branch without throwing.
                                if ("API3211".equals(code.ReturnCode)) {
                                    // Same checksum screen as the API3214 branch, except the sixth
                                    // argument is false here and true there.
                                    phoneVerifyFragment.openFragment(
                                            LoginChecksumFragment.newInstance("886", 1, phone,
                                                    VerifyType.Register, false, false, phoneVerifyFragment.token));
                                } else if ("API3212".equals(code.ReturnCode)) {
                                    ViewHelper.showInfoDialog(phoneVerifyFragment.getActivity(), code.Message, null);
                                } else if ("API3213".equals(code.ReturnCode)) {
                                    phoneVerifyFragment.openFragment(new LoginMainFragment());
                                } else if ("API3214".equals(code.ReturnCode)) {
                                    phoneVerifyFragment.openFragment(
                                            LoginChecksumFragment.newInstance("886", 1, phone,
                                                    VerifyType.Register, false, true, phoneVerifyFragment.token));
                                } else if ("API3219".equals(code.ReturnCode)) {
                                    // The subscriber itself is handed to
                                    // PhoneVerifyDialogListener, which lets the dialog's button
                                    // act on this same response handler.
                                    ViewHelper.showInfoDialog(phoneVerifyFragment.getActivity(), code.Message, new PhoneVerifyDialogListener(this));
                                } else if ("API3001".equals(code.ReturnCode)) {
                                    // Unlike the other checksum branches, this one passes an extra
                                    // trailing true argument to newInstance.
                                    phoneVerifyFragment.openFragment(
                                            LoginChecksumFragment.newInstance("886", 1, phone,
                                                    VerifyType.Register, false, false, phoneVerifyFragment.token, true));
                                }
                            }
                        }));
    }
}
