/*
 * Implements login navigation by sending layout, URL, home and member-center requests to the
 * activity's layout router, together with the activity and, where needed, its shop id. Content
 * fragments are swapped into the login content frame. Third-party web results are handled by
 * opening the route carried in the activity's navigation arguments and then finishing the host
 * activity.
 */
package app.login.bridge

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.shell.config.UrlConfig
import app.shell.core.launch.AppLauncher
import app.main.module.login.contract.LoginNavigation
import app.main.navigation.args.login.LoginThirdPartyWebFragmentArgs
import app.main.navigation.args.navArgs
import com.torlanix.data.model.layout.LayoutTemplateData
import com.torlanix.module.login.LoginMainActivity

class LoginNavigationAdapter(val activity: LoginMainActivity) : LoginNavigation {
    override fun openFragmentWithArgs(fragment: Fragment) {
        try {
            // Any exception here or below, from reading the arguments, opening the route or
            // `requireActivity()` on a detached fragment, goes to `onFragmentError` instead.
            val args = activity.navArgs<LoginThirdPartyWebFragmentArgs>()
            (args.value).routeMeta?.open(activity, null)
            // Runs even when `routeMeta` is null, so the host activity finishes whether or not a
            // route was opened.
            fragment.requireActivity().finish()
        } catch (e: Exception) {
            activity.mLoginHelper.onFragmentError(fragment)
        }
    }

    override fun openLayoutTemplate(data: LayoutTemplateData) {
        activity.layoutRouter.openLayoutTemplate(activity, activity.shopId, data)
    }

    override fun openUrl(url: String) {
        activity.layoutRouter.openUrl(activity, url)
    }

    override fun openHome() {
        activity.layoutRouter.openHome(activity)
    }

    override fun replaceContentFragment(targetFragment: Fragment, bundle: Bundle?) {
        // When no bundle is given, the fragment keeps whatever arguments it already had.
        bundle?.let { it ->
            targetFragment.arguments = it
        }
        // `commit()` schedules the replacement. It does not run immediately.
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.id_login_conetnt_frame, targetFragment)
            .commit()
    }

    override fun openMemberCenter() {
        activity.layoutRouter.openMemberCenter(activity)
    }
}
