/*
 * Shows the first login screen. onViewCreated builds a LoginView from the shared login caches and,
 * if there is one, puts a saved phone in its input. Each resume reports the screen to tracking,
 * each pause empties the phone inputs, and destroying the view ends the view's subscriptions.
 * loginView is set only in onViewCreated, so onPause and onDestroyView expect the view to have
 * been created first.
 */
package com.torlanix.module.login.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.common.tracking.LoginTracking
import app.cache.CallbackCache
import app.cache.ImageLoaderManager
import app.cache.NavigateManager
import app.cache.TimeCache
import app.shell.AppInitializer
import app.shell.SharedPreferenceStore
import app.shell.core.config.AppConfig
import app.shell.core.facebook.FacebookSession
import com.torlanix.module.login.R
import com.torlanix.module.login.fragments.AbstractLoginFragment
import com.torlanix.module.login.helpers.LoginEventBusHelper
import login.main.LoginView

/**
 * The first login screen, which the login host opens: the member's phone (filled with the phone of the last login),
 * Facebook and the shop account; its [loginView] drives it.
 */
class LoginMainFragment : AbstractLoginFragment() {

    lateinit var loginView: LoginView

    override fun onCreate(savedInstanceState: Bundle?) {
        // The helper is built once for each fragment instance, not once for each view, and the
        // object it returns is not kept.
        super.onCreate(savedInstanceState)
        LoginEventBusHelper(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.login_main_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LoginMainActivity fills these caches in its onCreate, before it opens this screen, so
        // here they hold that host's adapters.
        loginView = LoginView(
            FLOW_TYPE_LOGIN, AppConfig.getVersionName(), view, this, requireActivity(),
            TimeCache.getInstance(), ImageLoaderManager.getInstance(), CallbackCache.getInstance(),
            SharedPreferenceStore(), FacebookSession.getInstance(), NavigateManager.getInstance()
        )
        // Any null along the chain (no initializer, no service module, no saved phone) skips the
        // prefill, and so does an empty string.
        val savedCellPhone = AppInitializer.instance?.serviceModule?.savedCellPhone
        if (!savedCellPhone.isNullOrEmpty()) {
            loginView.presenter.setPhoneNumber(savedCellPhone)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from another screen reports the screen again.
        LoginTracking.trackScreen(getString(R.string.fa_login), null, null, false)
    }

    override fun onPause() {
        super.onPause()
        // The prefill runs only when the view is created, so after a pause and resume on the same
        // view the phone inputs stay empty.
        loginView.phoneInputController.clearInputs()
    }

    override fun onDestroyView() {
        // clear() ends the subscriptions made for this view but leaves the container usable; it
        // runs before super.
        loginView.compositeDisposableHelper.compositeDisposable.clear()
        super.onDestroyView()
    }

    companion object {
        /** The login main screen's own flow. */
        const val FLOW_TYPE_LOGIN = 0
    }
}
