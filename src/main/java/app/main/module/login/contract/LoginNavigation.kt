package app.main.module.login.contract

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.torlanix.data.model.layout.LayoutTemplateData

/** Where the login screens go next: other login screens in the login host, or the app's pages. */
interface LoginNavigation {
    /**
     * The fragment brings its own arguments, unlike replaceContentFragment.
     */
    fun openFragmentWithArgs(fragment: Fragment)

    fun openLayoutTemplate(data: LayoutTemplateData)

    fun openUrl(url: String)

    fun openHome()

    /**
     * [bundle] may be null.
     */
    fun replaceContentFragment(targetFragment: Fragment, bundle: Bundle?)

    fun openMemberCenter()
}
