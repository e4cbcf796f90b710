/*
 * Implements the login web router by forwarding each request to helpers, preferences and
 * components owned by the login activity. Country code and cell phone are written synchronously
 * under the same keys that `LoginHelperDelegate` reads back and removes on logout. Facebook
 * activity results are first checked against the Facebook login request code to toggle the shared
 * progress callback. They are then always handed to the Facebook callback manager. Login success
 * is signalled later, through a callback registered with `LoginStateHolder`.
 */
package app.login.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.main.api.model.member.MemberDataItem
import app.main.base.session.core.SessionManager
import app.main.base.state.LoginStateHolder
import app.cache.CallbackCache
import app.main.module.login.contract.AppWebRouter
import com.facebook.internal.CallbackManagerImpl
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.torlanix.data.model.memberzone.VipMemberDataRoot
import com.torlanix.module.login.LoginMainActivity
import com.torlanix.module.login.models.ContentDirectToEvent
import de.greenrobot.event.EventBus

class LoginControllerAdapter(val activity: LoginMainActivity, val context: Context) : AppWebRouter {

    override fun getFacebookAccessToken(): String = activity.mFbComponent.accessToken
    override fun saveMemberData(memberData: VipMemberDataRoot) {
        activity.mMemberHelper.saveMemberData(memberData)
    }

    override fun loginWithContext(context: Context) {
        activity.mLoginHelper.loginWithContext(context)
    }

    override fun openLoginEntry() {
        SessionManager.getInstance().navigator.openLoginEntry(activity)
    }

    override fun openRegisterEntry() {
        SessionManager.getInstance().navigator.openRegisterEntry(activity)
    }

    override fun saveCountryCode(countryCode: String) {
        // `commit()` writes synchronously, so `getCountryCode` sees the new value as soon as this
        // returns.
        activity.loginPrefs.prefs.edit().putString("com.torlanix.country.code", countryCode).commit()
    }

    override fun saveCellPhone(cellPhone: String) {
        // Same key that `getSavedCellPhone` reads and `logout` removes.
        activity.loginPrefs.prefs.edit().putString("torlaNixCellPhone", cellPhone).commit()
    }

    override fun postLoginSuccess() {
        // Each call registers a new callback instance. Nothing here removes earlier ones.
        LoginStateHolder.addCallback(LoginSuccessCallback())
    }

    override fun setBannerList(data: List<MemberDataItem>) {
        activity.memberPrefs!!.setBannerList(data)
    }

    override fun getShopId(): Int = activity.shopId


    override fun openUrlPage(url: String) {
        activity.layoutRouter.openUrlPage(activity, url)
    }

    override fun stopFacebookTrackers() {
        // Safe calls skip a tracker that was never created. The callback manager is not touched
        // here.
        activity.mFbComponent.component.apply {
            accessTokenTracker?.stopTracking()
            profileTracker?.stopTracking()
        }
    }

    override fun onFacebookActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        // Only results carrying Facebook's login request code change the progress state. For
        // those, `RESULT_OK` shows progress and any other result code hides it.
        if (CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                CallbackCache.getInstance().showProgress()
            } else {
                CallbackCache.getInstance().hideProgress()
            }
        }
        // Runs for every request code, not only the Facebook login one, so the callback manager
        // sees all results.
        activity.mFbComponent.component.callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun getVersionName() = activity.mVersionName

    override fun startSmsRetriever() {
        // Uses the constructor's `context` rather than the activity. The `null` argument passes no
        // specific sender to the consent request.
        SmsRetriever.getClient(context).startSmsUserConsent(null)

    }

    /**
     * Once login succeeds, this tells event-bus subscribers to go to content by posting a
     * `ContentDirectToEvent`.
     */
    class LoginSuccessCallback : LoginStateHolder.LoginStateCallback {
        override fun onSuccess() {
            EventBus.getDefault().post(ContentDirectToEvent())
        }
    }
}
