/*
 * Sets the activity's locale while its base context is attached, then colours the status bar and
 * registers for in-app update progress in onCreate. A downloaded update shows a snackbar only
 * while the window has focus, and any status in the terminal set removes the update listener. A
 * connectivity receiver is registered each time the window gains focus and unregistered on every
 * pause, so it runs only between focus and pause. Toolbars passed to setSupportActionBar are
 * styled and their overflow icon is tinted with the sub-theme colour.
 */
package com.torlanix.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import app.common.TransitionFlag
import app.common.UpdateSnackbarListener
import app.core.helper.ConnectivityReceiverHelper
import app.core.provider.ApplicationProvider
import app.core.toolbar.ToolbarHelper
import app.core.window.WindowHelper
import app.res.R
import app.shell.AppInitializer
import h.a.g.q.locale.LocaleManager
import app.ui.util.ElevationLevel
import app.ui.util.ThemeKeys
import app.ui.util.ThemeManager
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import java.util.Locale

/**
 * For every activity:
 *
 * - Support window customization
 */
open class NyBaseActionBarActivity : AppCompatActivity(), InstallStateUpdatedListener {
    /**
     * Assigned in onCreate; onDestroy and onStateUpdate read it, so neither may run before
     * onCreate.
     */
    lateinit var appUpdateManager: AppUpdateManager
    private val connectivityReceiverHelper = ConnectivityReceiverHelper()
    @JvmField
    protected var windowHelper: WindowHelper = WindowHelper()

    /**
     * The flag indicate that if the [connectivityReceiverHelper] is on, or not.
     */
    var connectivityMonitorEnabled = true

    private fun updateWindowHelper() {
        windowHelper.updateWindow(this)
    }

    /**
     * Subclasses override this to change the elevation that onResume applies.
     */
    open fun getElevationLevel() = ElevationLevel.LevelOne

    /**
     * Language comes from the switchLanguage tag, falling back to the part of defaultLanguage
     * before the first dash; country falls back to the part after it. Example: defaultLanguage
     * "en-US" and switchLanguage "fr" give language "fr" and empty country, so the result is
     * Locale("fr", "US").
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        val localeConfig = LocaleManager.localeConfig
        val defaultLanguage = localeConfig.defaultLanguage.split("-".toRegex()).toTypedArray()[0]
        val locale = Locale.forLanguageTag(localeConfig.switchLanguage)
        val language = locale.language.ifEmpty { defaultLanguage }
        val defaultCountry = localeConfig.defaultLanguage.split("-".toRegex()).toTypedArray()[1]
        val country = locale.country.ifEmpty { defaultCountry }

        // The locale is written into the configuration before super receives it, so the override
        // carries the chosen locale.
        overrideConfiguration.setLocale(Locale(language, country))

        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context?) {
        // Under Robolectric the base context is attached unchanged and no locale override is
        // applied.
        if (Build.FINGERPRINT == "robolectric") {
            super.attachBaseContext(newBase)
        } else {
            val wrappedBaseContext = LocaleManager.applyLocale(newBase!!)
            super.attachBaseContext(wrappedBaseContext)

            // Runs after super.attachBaseContext, so the wrapped context is already this
            // activity's base when it is called.
            AppInitializer.refreshContext()

            // Feeds newBase's configuration through the applyOverrideConfiguration override above.
            applyOverrideConfiguration(newBase.resources.configuration)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        appUpdateManager = AppUpdateManagerFactory.create(this)
        // Registered once per creation; removed in onDestroy or as soon as onStateUpdate sees a
        // terminal status.
        appUpdateManager.registerListener(this)

        // Window.statusBarColor takes effect only when the window draws the system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // Darkened theme color for the status bar
        @ColorInt val statusBarColor = ThemeManager.getInstance().getDarkenedColor(
            ApplicationProvider.getInstance().resources.getColor(R.color.bg_statusbar),
            R.color.default_main_theme_color_darken
        )

        window.statusBarColor = statusBarColor
    }

    override fun onPause() {
        // One-shot flag: it is cleared here, so only the pause right after it was set uses the
        // bottom-entry animation.
        if (TransitionFlag.enterFromBottom) {
            TransitionFlag.enterFromBottom = false
            overridePendingTransition(R.anim.enter_bottom, R.anim.none_anim)
        } else {
            overridePendingTransition(R.anim.none_anim, R.anim.none_anim)
        }
        super.onPause()
        updateWindowHelper()
        // Pairs with the registration in onWindowFocusChanged.
        connectivityReceiverHelper.unRegisterReceiver(this)
    }

    override fun onResume() {
        super.onResume()
        ElevationLevel.elevate(this, getElevationLevel())
    }

    override fun onDestroy() {
        appUpdateManager.unregisterListener(this)
        super.onDestroy()
    }

    override fun onStateUpdate(state: InstallState) {
        // UNKNOWN, INSTALLED, FAILED, CANCELED and REQUIRES_UI_INTENT end listening; DOWNLOADED
        // prompts only when focused; every other status is ignored.
        when (state.installStatus()) {
            InstallStatus.UNKNOWN, InstallStatus.INSTALLED, InstallStatus.FAILED,
            InstallStatus.CANCELED, InstallStatus.REQUIRES_UI_INTENT -> {
                appUpdateManager.unregisterListener(this)
            }
            InstallStatus.DOWNLOADED -> if (hasWindowFocus()) {
                completeUpdate()
            }
        }
    }

    private fun completeUpdate() {
        // The snackbar is anchored to the content view, and its OK action hands this activity to
        // UpdateSnackbarListener.
        Snackbar.make(
            window.decorView.findViewById(android.R.id.content),
            getString(R.string.in_app_update_downloaded), Snackbar.LENGTH_LONG
        )
            .setAction(getString(R.string.ok), UpdateSnackbarListener(this))
            .setBackgroundTint(getColor(R.color.snack_bar_background))
            .setTextColor(getColor(R.color.cms_color_white))
            .setActionTextColor(getColor(R.color.cms_color_regularBlue))
            .show()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Registers again on every focus gain; setting connectivityMonitorEnabled to false skips
        // registration but does not stop the unregister in onPause.
        if (hasFocus && connectivityMonitorEnabled) {
            connectivityReceiverHelper.registerReceiver(
                this,
                object : ConnectivityReceiverHelper.Callback() {}
            )
        }
    }

    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)
        ToolbarHelper.getInstance().styler.apply(toolbar)
        val dotWhite = toolbar!!.overflowIcon
        if (dotWhite != null) {
            val wrappedDrawable = DrawableCompat.wrap(dotWhite)
            // Mutating the wrapped drawable keeps the tint from changing other users of the same
            // icon drawable.
            val wrapDrawable = wrappedDrawable.mutate()
            DrawableCompat.setTint(
                wrapDrawable,
                ThemeManager.getInstance().getThemeColor(
                    ThemeKeys.getSubTheme(),
                    R.color.default_sub_theme_color
                )
            )
            // Setting the icon back applies the tinted wrapper to the toolbar.
            toolbar.overflowIcon = wrappedDrawable
        }
    }

    companion object {
        /**
         * Exposed as a static method so outside code can rerun the private window update for a
         * given activity.
         */
        @JvmStatic
        fun refreshWindow(activity: NyBaseActionBarActivity) {
            activity.updateWindowHelper()
        }
    }
}
