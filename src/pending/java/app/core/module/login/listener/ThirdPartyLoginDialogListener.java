package app.core.module.login.listener;

import android.content.DialogInterface;

import com.torlanix.module.login.fragments.LoginThirdPartyFragment;

public class ThirdPartyLoginDialogListener implements DialogInterface.OnClickListener {

    public ThirdPartyLoginDialogListener(LoginThirdPartyFragment.LoginHandler.DialogAction action) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
