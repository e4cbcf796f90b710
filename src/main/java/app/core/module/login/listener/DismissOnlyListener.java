/*
 * Closes the dialog on every click, whatever button index arrives in which, and does nothing else.
 */
package app.core.module.login.listener;

import android.content.DialogInterface;

import com.torlanix.module.login.fragments.LoginRegisterFragment;

public class DismissOnlyListener implements DialogInterface.OnClickListener {

    public DismissOnlyListener(LoginRegisterFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
