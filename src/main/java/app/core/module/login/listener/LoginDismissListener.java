/*
 * Dialog button handler that first dismisses the dialog, then sends the held fragment back to the
 * login main screen through the static goToLoginMain.
 */
package app.core.module.login.listener;

import android.content.DialogInterface;

import com.torlanix.module.login.fragments.LoginRegisterFragment;

public class LoginDismissListener implements DialogInterface.OnClickListener {
    public final LoginRegisterFragment fragment;

    public LoginDismissListener(LoginRegisterFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LoginRegisterFragment.goToLoginMain(fragment);
    }
}
