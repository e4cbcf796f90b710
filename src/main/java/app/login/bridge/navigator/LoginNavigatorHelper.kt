package app.login.bridge.navigator

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.cache.NavigateManager
import app.main.base.state.LoginStateHolder
import com.torlanix.module.login.models.ContentDirectToEvent
import de.greenrobot.event.EventBus
import app.cache.PreferenceCache
import app.cache.StatusCache
import app.cache.TimeCache
import app.core.module.login.type.LoginType
import app.shell.core.config.AppConfig
import app.shell.core.config.member.LoginMemberParams
import app.shell.core.config.member.MemberLocation
import app.shell.core.rx.CompositeDisposableHelper
import com.torlanix.data.model.memberzone.VipMemberDataRoot
import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.subscribers.DisposableSubscriber
import app.shell.module.login.R

/**
 * What follows a login the backend has accepted (its auth cookie is kept): the login host records how the member
 * logged in, keeps the member's data, and reports the login, which takes the login screens on to the page after it.
 * [id] is the number the screen that logged in knows the login by; the requests go into [compositeDisposableHelper].
 */
class LoginNavigatorHelper(private val context: Context, id: Int, private val compositeDisposableHelper: CompositeDisposableHelper) {

    /** The member registered without the profile the shop asks for, which is left for later. */
    var isOpenFlow: Boolean = false

    /** The login follows a password reset. */
    var resetMode: Boolean = false

    fun navigateTo(type: LoginType, params: LoginMemberParams?) {
        // FacebookRegist counts as a Facebook login. Every type other than ThirdParty and the two
        // Facebook ones counts as a Torlanix login.
        val provider = StatusCache.getInstance().provider
        when (type) {
            LoginType.FacebookLogin, LoginType.FacebookRegist -> provider?.loginWithFacebook()
            LoginType.ThirdParty -> provider?.loginWithThirdParty()
            else -> provider?.loginWithTorlanix()
        }
        // The end time is recorded as soon as the login is accepted, before the member data loads.
        TimeCache.getInstance().provider?.recordEndTime()
        val isLocationMember = AppConfig.AppEnvironment.isMemberLocationEnabled(MemberLocation.LocationMember)
        // An error finishes the login just as completion does, so a failed member data load never
        // blocks it. The data is saved only when it arrives.
        compositeDisposableHelper.compositeDisposable.add(
            TorlaNixApiClient.getVipMemberData(AppConfig.getShopId(), isLocationMember)
                .subscribeWith(object : DisposableSubscriber<VipMemberDataRoot>() {
                    override fun onNext(memberData: VipMemberDataRoot) {
                        PreferenceCache.getInstance().store?.saveMemberData(memberData)
                    }

                    override fun onError(e: Throwable) = finishLogin()

                    override fun onComplete() = finishLogin()
                })
        )
    }

    /**
     * Reports the login: the login state becomes logged in and the login screen goes on, through its
     * LoginEventBusHelper, or straight on when the screen shown has none (the shop account form).
     */
    private fun finishLogin() {
        // Without a store nothing is reported.
        val store = PreferenceCache.getInstance().store ?: return
        // A subscriber for ContentDirectToEvent means the login screen's event helper is listening
        // and moves on by itself.
        if (EventBus.getDefault().hasSubscriberForEvent(ContentDirectToEvent::class.java)) {
            store.postLoginSuccess()
        } else {
            val screen = (context as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.id_login_conetnt_frame)
            // The screen shown is opened again once the login state reports success.
            if (screen != null) {
                LoginStateHolder.addCallback(object : LoginStateHolder.LoginStateCallback {
                    override fun onSuccess() {
                        NavigateManager.getInstance().navigator?.openFragmentWithArgs(screen)
                    }
                })
            }
        }
        // This runs in both branches, after the callback is added, so the callback is already
        // registered when the state changes.
        store.loginWithContext(context)
    }
}
