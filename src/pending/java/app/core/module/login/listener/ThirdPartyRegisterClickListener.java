package app.core.module.login.listener;

import android.content.DialogInterface;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.module.login.checksum.LoginChecksumFragment;
import com.torlanix.module.login.fragments.LoginThirdPartyPhoneVerifyFragment;
import com.torlanix.module.login.main.LoginMainFragment;

import app.core.base.rx.BaseObserver;
import app.core.base.util.ui.UiUtils;
import app.core.module.login.navigation.flow.LoginFlowType;
import app.core.module.login.status.LoginCounter;
import app.core.module.login.status.LoginStatusNotifier;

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
        final LoginThirdPartyPhoneVerifyFragment f = this.phoneVerifyFragment;
        if (f == null) {
            throw null;
        }
        LoginStatusNotifier.getInstance().notifySuccess();
        String token = phoneVerifyFragment.token;
        f.disposables.composite.add(
                com.torlanix.retrofit.TorlaNixApiClient.createThirdpartyMemberRegisterRequest(token, "886", 1, phone,
                        LoginCounter.getInstance().getCount()).subscribeWith(
                        new BaseObserver() {
                            @Override
                            public void onNext(Object obj) {
                                ReturnCode code = (ReturnCode) obj;

                                if (phoneVerifyFragment == null) {
                                    throw null;
                                }
                                LoginStatusNotifier.getInstance().notifyFailure();
                                if ("API3211".equals(code.ReturnCode)) {
                                    phoneVerifyFragment.openFragment(
                                            LoginChecksumFragment.newInstance("886", 1, phone,
                                                    LoginFlowType.Register, false, false, phoneVerifyFragment.token));
                                } else if ("API3212".equals(code.ReturnCode)) {
                                    phoneVerifyFragment.dialogHelper.showMessage(code.Message);
                                } else if ("API3213".equals(code.ReturnCode)) {
                                    phoneVerifyFragment.openFragment(new LoginMainFragment());
                                } else if ("API3214".equals(code.ReturnCode)) {
                                    phoneVerifyFragment.openFragment(
                                            LoginChecksumFragment.newInstance("886", 1, phone,
                                                    LoginFlowType.Register, false, true, phoneVerifyFragment.token));
                                } else if ("API3219".equals(code.ReturnCode)) {
                                    UiUtils.showMessageDialog(phoneVerifyFragment.getActivity(), code.Message, new PhoneVerifyDialogListener(this));
                                } else if ("API3001".equals(code.ReturnCode)) {
                                    phoneVerifyFragment.openFragment(
                                            LoginChecksumFragment.showNextTipDialog("886", 1, phone,
                                                    LoginFlowType.Register, false, false, phoneVerifyFragment.token, true));
                                }
                            }
                        }));
    }
}
