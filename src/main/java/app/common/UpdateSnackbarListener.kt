package app.common

import android.view.View
import com.torlanix.activity.NyBaseActionBarActivity

/** The "update downloaded" snackbar's button: installs the downloaded update (the app restarts into it). */
class UpdateSnackbarListener(private val activity: NyBaseActionBarActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.appUpdateManager.completeUpdate()
    }
}
