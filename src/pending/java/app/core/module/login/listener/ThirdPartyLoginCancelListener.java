package app.core.module.login.listener;

import android.content.DialogInterface;

import com.torlanix.module.login.fragments.LoginThirdPartyFragment;

public class ThirdPartyLoginCancelListener implements DialogInterface.OnClickListener {

    public ThirdPartyLoginCancelListener(LoginThirdPartyFragment.LoginHandler.DialogAction action) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
