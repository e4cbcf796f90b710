/*
 * Closes the dialog whose button was pressed, whichever button it was.
 */
package app.login.bridge.resetpassword

import android.content.DialogInterface

/** Only closes the dialog. */
object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
