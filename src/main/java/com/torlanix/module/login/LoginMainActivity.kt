package com.torlanix.module.login

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.cache.CallbackCache
import app.cache.ImageLoaderManager
import app.cache.NavigateManager
import app.cache.PreferenceCache
import app.cache.StatusCache
import app.cache.TimeCache
import app.login.bridge.BackClickListener
import app.login.bridge.FacebookLoginAdapter
import app.login.bridge.HeaderViewAdapter
import app.login.bridge.ImageLoaderAdapter
import app.login.bridge.LoginControllerAdapter
import app.login.bridge.LoginNavigationAdapter
import app.login.bridge.LoginTimerAdapter
import app.login.bridge.ToolbarAdapter
import app.core.module.login.LoginBridge
import app.core.module.login.config.LoginConfig
import app.core.module.login.manager.LoginFlowManager
import com.torlanix.module.login.main.LoginMainFragment
import com.torlanix.module.login.manager.ToolbarCache
import app.main.base.helper.login.LoginHelper
import app.main.base.helper.member.MemberHelper
import app.main.base.state.MemberPrefs
import app.main.base.util.route.LayoutRouter
import app.main.module.login.prefs.LoginPrefs
import app.shell.core.config.AppConfig
import app.shell.core.facebook.FacebookSession

/**
 * The login screens' host: a toolbar, the container the login screens are shown in (`id_login_conetnt_frame`) and
 * a loading image over it. While it lives, its bridge adapters serve the login caches: [PreferenceCache.store],
 * [StatusCache.provider], [TimeCache.provider], [CallbackCache.callback] and [ImageLoaderManager.callback], and the
 * login screens' [NavigateManager.navigator], [ToolbarCache.toolbarControl] and [LoginBridge.config]. It opens with
 * the login main screen ([LoginMainFragment]).
 */
class LoginMainActivity : AppCompatActivity() {

    /**
     * Lazy because the activity cannot serve as a context until it is created.
     */
    val loginPrefs: LoginPrefs by lazy { LoginPrefs(this) }

    val mFbComponent: FacebookSession = FacebookSession.getInstance()

    /**
     * Lazy for the same reason as loginPrefs.
     */
    val mMemberHelper: MemberHelper by lazy { MemberHelper(this) }

    val mLoginHelper = LoginHelper()

    var memberPrefs: MemberPrefs? = null

    /**
     * 0 until onCreate reads the configured shop.
     */
    var shopId: Int = 0

    val layoutRouter = LayoutRouter()

    /**
     * Stays "" when the package has no versionName.
     */
    var mVersionName: String = ""

    /** When the login started and ended, in milliseconds of the clock. */
    var startTime: Long = 0L
    var endTime: Long = 0L

    var toolbar: Toolbar? = null

    var logoResId: Int = R.drawable.logo_nav

    /** The loading image, shown while a login request runs. */
    var loginImage: ImageView? = null

    /**
     * These adapters are set in onCreate only; onDestroy tests controllerAdapter with
     * isInitialized before it touches any of them.
     */
    private lateinit var controllerAdapter: LoginControllerAdapter
    private lateinit var facebookLoginAdapter: FacebookLoginAdapter
    private lateinit var loginTimerAdapter: LoginTimerAdapter
    private lateinit var headerViewAdapter: HeaderViewAdapter
    private lateinit var imageLoaderAdapter: ImageLoaderAdapter
    private lateinit var navigationAdapter: LoginNavigationAdapter
    private lateinit var toolbarAdapter: ToolbarAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before any of the findViewById calls below.
        setContentView(R.layout.activity_login_main)

        toolbar = findViewById(R.id.login_main_toolbar)
        // supportActionBar stays null until the toolbar is installed, so the up arrow can only be
        // enabled after this call.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar?.setNavigationOnClickListener(BackClickListener(this))
        loginImage = findViewById(R.id.login_main_loading_image)

        memberPrefs = MemberPrefs(this)
        shopId = AppConfig.getShopId()
        mVersionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

        // The adapters hold this activity, which is why onDestroy takes them out of the caches
        // again.
        controllerAdapter = LoginControllerAdapter(this, applicationContext)
        facebookLoginAdapter = FacebookLoginAdapter(this)
        loginTimerAdapter = LoginTimerAdapter(this)
        headerViewAdapter = HeaderViewAdapter(this)
        imageLoaderAdapter = ImageLoaderAdapter(this)

        // These caches are process-wide singletons: a newer login host overwrites what an older
        // one set, so each host clears only the entries that are still its own.
        PreferenceCache.getInstance().store = controllerAdapter
        StatusCache.getInstance().provider = facebookLoginAdapter
        TimeCache.getInstance().provider = loginTimerAdapter
        CallbackCache.getInstance().callback = headerViewAdapter
        ImageLoaderManager.getInstance().callback = imageLoaderAdapter

        // the login is timed from the opening of its screen
        loginTimerAdapter.recordStartTime()

        // the login screens' navigation, toolbar and configuration (the app's version as the session's id and name)
        navigationAdapter = LoginNavigationAdapter(this)
        toolbarAdapter = ToolbarAdapter(this)
        NavigateManager.getInstance().navigator = navigationAdapter
        ToolbarCache.getInstance().toolbarControl = toolbarAdapter
        // versionCode is deprecated but still read as an Int, which is the type LoginConfig takes.
        @Suppress("DEPRECATION")
        val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        LoginBridge.getInstance().config = LoginConfig(null, mVersionName, null, null, null, null, null, null, null,
            versionCode, applicationContext, null, null)
        // Only on a fresh start. After recreation the fragment manager restores the screen that
        // was shown, and the current flow in LoginFlowManager is left as it was.
        if (savedInstanceState == null) {
            LoginFlowManager.getInstance().loginFlow = null
            navigationAdapter.replaceContentFragment(LoginMainFragment(), null)
        }
    }

    /**
     * Passes Facebook's sign-in results on. A null data becomes an empty Intent, because the
     * adapter is always given one.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        controllerAdapter.onFacebookActivityResult(requestCode, resultCode, data ?: Intent())
    }

    override fun onDestroy() {
        // The check fails only if onCreate never reached the adapters; in that case there is
        // nothing to stop or release.
        if (::controllerAdapter.isInitialized) {
            controllerAdapter.stopFacebookTrackers()
            // the adapters that need this screen let go of the caches, unless a newer login host has taken them over;
            // StatusCache keeps its provider, which only needs the preferences: logging out records itself there
            if (PreferenceCache.getInstance().store === controllerAdapter) PreferenceCache.getInstance().store = null
            if (TimeCache.getInstance().provider === loginTimerAdapter) TimeCache.getInstance().provider = null
            if (CallbackCache.getInstance().callback === headerViewAdapter) CallbackCache.getInstance().callback = null
            if (ImageLoaderManager.getInstance().callback === imageLoaderAdapter) ImageLoaderManager.getInstance().callback = null
            if (NavigateManager.getInstance().navigator === navigationAdapter) NavigateManager.getInstance().navigator = null
            if (ToolbarCache.getInstance().toolbarControl === toolbarAdapter) ToolbarCache.getInstance().toolbarControl = null
        }
        // super runs last, after the caches have let go of this activity.
        super.onDestroy()
    }
}
