/*
 * Connects EventBus login events to whichever login screen hosts this helper, and ties the
 * subscription to that fragment's lifecycle. Creating the helper adds it as an observer of the
 * host's lifecycle. It then registers for sticky events on each start and unregisters on each
 * stop, so the last posted event of a handled type arrives as soon as the screen starts. Each
 * handler checks the host's concrete fragment type, records finish tracking, copies country code
 * and phone into LoginMainManager where the host has them, and asks the shared navigator to move
 * on. An event that reaches a host type with no matching branch is ignored.
 */
package com.torlanix.module.login.helpers

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.util.logCaller
import com.torlanix.module.login.R
import com.torlanix.module.login.checksum.LoginChecksumFragment
import com.torlanix.module.login.forceresetpassword.ForceResetPasswordFragment
import com.torlanix.module.login.fragments.AuthTokenLoginFragment
import com.torlanix.module.login.fragments.IndependentThirdPartyLoginWebFragment
import com.torlanix.module.login.fragments.LoginRegisterFragment
import com.torlanix.module.login.main.LoginMainFragment
import app.core.module.login.manager.LoginFlowManager
import app.core.module.login.manager.LoginMainManager
import app.cache.PreferenceCache
import app.cache.TimeCache
import app.cache.NavigateManager
import com.torlanix.module.login.models.ContentDirectToEvent
import com.torlanix.module.login.models.ThirdPartyLoginEvent
import com.torlanix.module.login.password.LoginPasswordFragment
import app.login.password.LoginPasswordPresenter
import login.main.LoginView
import app.shell.status.LoginStatusUtils
import app.base.common.tracking.LoginTracking
import de.greenrobot.event.EventBus

class LoginEventBusHelper(val hostFragment: Fragment) :
    DefaultLifecycleObserver {

    init {
        // The helper subscribes itself in init, so the caller only needs to construct it; onStart
        // and onStop then follow the host's lifecycle on every start and stop.
        hostFragment.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // A sticky registration delivers the most recent sticky event of each handled type at
        // once, so an event posted while this screen was stopped still reaches it when it starts.
        EventBus.getDefault().registerSticky(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Acts only when the host is a LoginMainFragment; on any other host the event is not removed
     * and stays sticky.
     */
    fun onEventMainThread(event: ThirdPartyLoginEvent) {

        if (hostFragment is LoginMainFragment) {

            val loginView: LoginView = hostFragment.loginView
            logCaller(" ---> onEventMainThread ThirdPartyLogin: ${LoginView::class.java.name}")

            // The sticky event is removed before it is handled, so the next onStart does not
            // replay it and pass the token on a second time.
            EventBus.getDefault().removeStickyEvent(event)
            // The token is read from PreferenceCache rather than from the event and is passed with
            // the view's shop account info.
            loginView.flowController.onTokenReceived(PreferenceCache.getInstance().accessToken, loginView.shopAccountInfo)
        }
    }


    /**
     * In the when, the first matching host type wins; each branch ends by opening the next screen
     * with the host's arguments, and if NavigateManager has no navigator the ?. call skips
     * navigation without error.
     */
    fun onEventMainThread(event: ContentDirectToEvent) {
        when {
            hostFragment is LoginMainFragment -> {
                val loginView: LoginView = hostFragment.loginView
                logCaller(" ---> onEventMainThread: ${LoginView::class.java.name}")
                val loginTime = loginView.faTracker.elapsedSeconds
                // The first flow is always tracked, while the shop account case is also gated by
                // skipFinishTracking and is the only case in this branch that calls
                // notifyLoginFinished.
                if (LoginFlowManager.getInstance().isFacebookFlow()) {
                    LoginTracking.trackLoginFinish(
                        loginView.context.getString(R.string.fa_login_method_facebook),
                        loginView.context.getString(R.string.fa_login_status_finish),
                        loginTime
                    )
                } else if (LoginFlowManager.getInstance().isShopAccountLogin() &&
                    !LoginFlowManager.getInstance().skipFinishTracking
                ) {
                    LoginTracking.trackLoginFinish(
                        loginView.context.getString(R.string.fa_login_method_shop_account),
                        loginView.context.getString(R.string.fa_login_status_finish),
                        loginTime
                    )
                    LoginStatusUtils.notifyLoginFinished(loginView.context)
                }
                NavigateManager.getInstance().navigator?.openFragmentWithArgs(hostFragment)
            }
            // The checksum screen reports a registration finish rather than a login finish, and
            // neither of its cases checks skipFinishTracking.
            hostFragment is LoginChecksumFragment -> {
                val fragment: LoginChecksumFragment = hostFragment
                // With no timer provider the elapsed time falls back to 0; otherwise
                // elapsedSinceStart is divided by 1000 with integer truncation, so 12500 gives 12.
                val timer = TimeCache.getInstance().provider
                // elapsed login time in seconds
                val loginTime = if (timer != null) timer.elapsedSinceStart() / 1000L else 0L
                if (LoginFlowManager.getInstance().isFacebookFlow()) {
                    LoginTracking.trackRegisterFinish(
                        fragment.getString(R.string.fa_login_method_facebook),
                        fragment.getString(R.string.fa_login_status_finish),
                        loginTime
                    )
                } else if (LoginFlowManager.getInstance().isShopAccountLogin()) {
                    LoginTracking.trackRegisterFinish(
                        fragment.getString(R.string.fa_login_method_shop_account),
                        fragment.getString(R.string.fa_login_status_finish),
                        loginTime
                    )
                }
                NavigateManager.getInstance().navigator?.openFragmentWithArgs(fragment)
            }
            hostFragment is ForceResetPasswordFragment -> {
                val fragment: ForceResetPasswordFragment = hostFragment
                // The presenter's country code and phone are copied into the shared
                // LoginMainManager before navigating.
                LoginMainManager.getInstance().setCountryCode(fragment.presenter.countryCode)
                LoginMainManager.getInstance().setCellPhone(fragment.presenter.cellPhone)
                NavigateManager.getInstance().navigator?.openFragmentWithArgs(fragment)
            }
            hostFragment is LoginPasswordFragment -> {
                logCaller(" ---> onEventMainThread: ${LoginEventBusHelper::class.java.name}")
                val fragment: LoginPasswordFragment = hostFragment
                // Phone login takes its elapsed time straight from TimeCache and always tracks the
                // finish.
                val loginTime = TimeCache.getInstance().elapsedSeconds
                LoginTracking.trackLoginFinish(
                    fragment.getString(R.string.fa_login_method_phone),
                    fragment.getString(R.string.fa_login_status_finish),
                    loginTime
                )
                // The presenter is cast to LoginPasswordPresenter; any other presenter type throws
                // ClassCastException here.
                LoginMainManager.getInstance()
                    .setCountryCode((fragment.presenter as LoginPasswordPresenter).repo.countryCode)
                LoginMainManager.getInstance()
                    .setCellPhone((fragment.presenter as LoginPasswordPresenter).repo.cellPhone)
                NavigateManager.getInstance().navigator?.openFragmentWithArgs(fragment)
            }
            // This branch follows the password branch but tracks a registration and reads code and
            // phone from the fragment itself.
            hostFragment is LoginRegisterFragment -> {
                logCaller(" ---> onEventMainThread: ${LoginEventBusHelper::class.java.name}")
                val fragment: LoginRegisterFragment = hostFragment
                val loginTime = TimeCache.getInstance().elapsedSeconds
                LoginTracking.trackRegisterFinish(
                    fragment.getString(R.string.fa_login_method_phone),
                    fragment.getString(R.string.fa_login_status_finish),
                    loginTime
                )
                LoginMainManager.getInstance().setCountryCode(fragment.countryCode)
                LoginMainManager.getInstance().setCellPhone(fragment.cellPhone)
                NavigateManager.getInstance().navigator?.openFragmentWithArgs(fragment)
            }
            // Tracking and notifyLoginFinished need a context, so they are skipped when the
            // fragment has none or when skipFinishTracking is set; navigation at the end still
            // runs in both cases.
            hostFragment is AuthTokenLoginFragment || hostFragment is IndependentThirdPartyLoginWebFragment -> {
                logCaller(" ---> onEventMainThread: ${LoginEventBusHelper::class.java.name}")
                hostFragment.also { fragment ->
                    fragment.context?.also {
                        if (!LoginFlowManager.getInstance().skipFinishTracking) {
                            val loginTime = TimeCache.getInstance().elapsedSeconds
                            LoginTracking.trackLoginFinish(
                                it.getString(R.string.fa_login_method_shop_account),
                                it.getString(R.string.fa_login_status_finish),
                                loginTime
                            )
                            LoginStatusUtils.notifyLoginFinished(it)
                        }
                    }
                }

                NavigateManager.getInstance().navigator?.openFragmentWithArgs(hostFragment)
            }
        }
    }
}
