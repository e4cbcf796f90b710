/*
 * Dialog button handler that closes the dialog and then has the password fragment open a new main
 * login fragment, whichever button was pressed.
 */
package app.login.password;

import android.content.DialogInterface;

import com.torlanix.module.login.main.LoginMainFragment;
import com.torlanix.module.login.password.LoginPasswordFragment;

public class BackToLoginClickListener implements DialogInterface.OnClickListener {
    public final LoginPasswordFragment fragment;

    public BackToLoginClickListener(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.openFragment(new LoginMainFragment());
    }
}
