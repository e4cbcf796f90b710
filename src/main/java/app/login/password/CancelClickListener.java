/*
 * Dialog button handler whose only action, for whichever button was pressed, is dismissing the
 * dialog.
 */
package app.login.password;

import android.content.DialogInterface;

import com.torlanix.module.login.password.LoginPasswordFragment;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(LoginPasswordFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
