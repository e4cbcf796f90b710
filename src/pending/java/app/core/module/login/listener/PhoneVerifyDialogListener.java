package app.core.module.login.listener;

import android.content.DialogInterface;

import app.core.base.rx.BaseObserver;

public class PhoneVerifyDialogListener implements DialogInterface.OnClickListener {

    public PhoneVerifyDialogListener(BaseObserver observer) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
