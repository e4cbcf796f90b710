package login.main

import android.content.DialogInterface
import app.shell.config.UrlConfig

/** "Learn more" of a failed login: the shop's questions page. */
class QuestionDialogListener(private val loginView: LoginView) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        loginView.openUrl(UrlConfig.getQuestionUrl())
    }
}
