/*
 * Dialog button handler that dismisses the dialog and does nothing else, regardless of which
 * button fired.
 */
package app.login.password;

import android.content.DialogInterface;

import com.torlanix.module.login.password.LoginPasswordFragment;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(LoginPasswordFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
