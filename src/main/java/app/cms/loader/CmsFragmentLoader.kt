package app.cms.loader

import androidx.fragment.app.Fragment
import app.shell.cms.CustomPageView

/** Hands a loaded CMS page to the fragment that shows it, while the fragment is added. */
class CmsFragmentLoader(private val fragment: Fragment) {

    /** The fragment's page view, or null once the fragment is gone. */
    val pageView: CustomPageView?
        get() = if (fragment.isAdded) fragment as? CustomPageView else null
}
