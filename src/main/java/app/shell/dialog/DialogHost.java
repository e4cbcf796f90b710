package app.shell.dialog;

import android.content.DialogInterface;

/** A screen that can show an alert with one button. */
public interface DialogHost {

    void showAlert(String message, DialogInterface.OnClickListener listener);
}
