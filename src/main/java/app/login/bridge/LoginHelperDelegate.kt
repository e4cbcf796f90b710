/*
 * Supplies the login module's stored state and actions from three preference stores built from one
 * context. These are an auth cookie store, member auth prefs and login prefs. Most of the code is
 * `logout`, which clears member data across several stores in a fixed order. It covers shared
 * preferences, in-memory flags and tokens, WebView cookies, session state, Facebook login and
 * cached files. At the end it refreshes the app cookie and posts a badge event. The other methods
 * read or write single preference keys, with fallbacks such as "886" for a missing country code or
 * "0" for a missing version. They also post login events or open the official page route.
 */
package app.login.bridge

import android.content.Context
import android.content.SharedPreferences
import android.webkit.CookieManager
import app.base.common.tracking.LoginTracking
import app.shell.AppInitializer
import app.shell.SharedPreferenceStore
import app.shell.config.UrlConfig
import app.shell.core.config.AppConfig
import app.shell.core.facebook.FacebookSession
import app.shell.core.component.login.LoginDelegate
import app.main.base.network.cookie.CookieClearer
import app.shell.core.storage.prefs.CookieStore
import app.main.base.state.LoginStateHolder
import app.main.base.state.MemberPrefs
import h.a.g.q.datetime.DateFormats
import app.main.base.util.route.RouteBuilder
import app.main.member.auth.AuthCookieStore
import app.cache.StatusCache
import app.main.module.login.prefs.LoginPrefs
import app.main.session.state.LoginSessionState
import app.shell.util.CollectionUtils
import com.facebook.login.LoginManager
import com.torlanix.event.SideBarMemberZoneBadgeEvent
import com.torlanix.module.login.LoginMainActivity
import com.torlanix.module.login.fragments.LoginThirdPartyReadyWebFragment
import de.greenrobot.event.EventBus
import java.io.File

class LoginHelperDelegate(val context: Context, val fbComponent: FacebookSession) : LoginDelegate {

    /**
     * Each store is created once per delegate and reused by every method below.
     */
    private val cookieStore: CookieStore = CookieStore.from(context)
    private val authPrefs: AuthCookieStore = AuthCookieStore(context)
    private val loginPrefs: LoginPrefs = LoginPrefs(context)

    /**
     * Returns "886" both when the key is absent and when `getString` yields null.
     */
    override fun getCountryCode(): String = loginPrefs.prefs.getString("com.torlanix.country.code", "886") ?: "886"

    override fun hasAuthCookie(): Boolean = cookieStore.authCookie != null

    override fun isThirdPartyLogin(): Boolean = loginPrefs.isThirdPartyLogin

    override fun isFacebookLogin(): Boolean = loginPrefs.isFacebookLogin

    override fun logout() {
        // All five member profile keys are removed in one editor and applied together.
        val editor: SharedPreferences.Editor = authPrefs.prefs.edit()
        editor.remove("com.login.member.typedef")
        editor.remove("com.login.member.fullname")
        editor.remove("com.login.member.gender")
        editor.remove("com.login.member.barcode")
        editor.remove("com.login.member.barcodetype")
        editor.apply()

        // Card id and member id live in a different store and are removed through two separate
        // editors, each applied on its own.
        SharedPreferenceStore().apply {
            val cardIdEditor = prefs.edit()
            cardIdEditor.remove("com.login.member.member.cardid")
            cardIdEditor.apply()
            val memberIdEditor = prefs.edit()
            memberIdEditor.remove("com.login.member.member.id")
            memberIdEditor.apply()
        }

        AppConfig.loggedIn = false
        AppConfig.instance.setAuthToken("")
        // `postValue` lets `logout` run off the main thread, and observers get `LOGGED_OUT` on a
        // later main-thread pass.
        LoginStateHolder.state.postValue(LoginStateHolder.LOGGED_OUT)
        MemberPrefs(AppInitializer.appContext).apply {
            // Clears every key in the member prefs before `reset()` runs on the same object.
            prefs.edit().clear().apply()
            reset()
        }

        // Removes the stored auth cookie synchronously, so `hasAuthCookie()` is false before the
        // WebView cookies are overwritten.
        cookieStore.prefs.edit().remove("com.torlanix.cookie.auth").commit()
        // Sets AUTH to an empty value with an expiry from `DateFormats.expiredDate()`, once for
        // the plain cookie domain and once for the secure one.
        CookieManager.getInstance().setCookie(UrlConfig.getCookieDomain(), "AUTH=; expires=${DateFormats.expiredDate()}")
        CookieManager.getInstance().setCookie(UrlConfig.getSecureCookieDomain(), "AUTH=; expires=${DateFormats.expiredDate()}")
        CookieClearer(context).clear()
        LoginSessionState.loggedIn = false
        LoginSessionState.flag = false
        LoginSessionState.token = null

        // After these removals, `getSavedCellPhone()` returns "" and `getCountryCode()` falls back
        // to "886".
        loginPrefs.prefs.edit().remove("torlaNixCellPhone").commit()
        loginPrefs.prefs.edit().remove("com.torlanix.country.code").commit()

        // Skipped when no provider is set.
        StatusCache.getInstance().provider?.loginAsNone()
        LoginManager.getInstance().logOut()

        // remove the cache data after logout.
        AppInitializer.appContext.getSharedPreferences("com.torlanix.memberzone.v2.memberzonedatasaver.memberzonedata", Context.MODE_PRIVATE)
                .edit().clear().apply()

        // remove member card image after logout
        val dir = AppInitializer.appContext.getDir("imageDir", Context.MODE_PRIVATE)
        // `delete()` just returns false when no card image exists, so logout carries on.
        File(dir, "membercard.png").delete()

        // Reassigned only after all the cookie clearing above has run.
        AppInitializer.instance.cookie = CollectionUtils.getCookie(AppInitializer.application)

        // Posted last, after every store has been cleared.
        EventBus.getDefault().post(SideBarMemberZoneBadgeEvent())
    }

    override fun notifyUserLoggedIn() {
        // Posts a plain String event, so only subscribers that accept a String receive it.
        EventBus.getDefault().post("onUserLoggedIn")
    }

    override fun openOfficialPage(context: Context) {
        // Both branches open the same official route. With tracking enabled it uses `start`,
        // otherwise `startWithTransition`.
        if (LoginTracking.isEnabled()) {
            RouteBuilder.build("/v2/official/${AppConfig.instance.officialCode}", null).start(context)
        } else {
            RouteBuilder.build("/v2/official/${AppConfig.instance.officialCode}", null).startWithTransition(context)
        }
    }

    override fun getThirdPartyWebFragmentClass(): Class<*> = LoginThirdPartyReadyWebFragment::class.java

    override fun getLoginActivityClass(): Class<*> = LoginMainActivity::class.java

    override fun isTorlanixLogin(): Boolean = loginPrefs.isTorlanixLogin

    override fun saveLastLoginVersion() {
        val version: String = AppConfig.instance.getVersionName()
        loginPrefs.prefs.edit().putString("com.torlanix.module.login.last.login.version", version).commit()
    }

    override fun getLastLoginVersion(): String {
        try {
            // Strips every "v", for example "v5.2.1" becomes "5.2.1". A missing key gives "0".
            return (loginPrefs.prefs.getString("com.torlanix.module.login.last.login.version", "0") ?: "0").replace("v", "")
        } catch (e: Exception) {
            // Any exception while reading also yields "0", for example `ClassCastException` when
            // the key holds a non-String value.
            return "0"
        }
    }

    override fun getSavedCellPhone(): String {
        // Returns "" when no phone was saved or after logout removed it.
        return loginPrefs.prefs.getString("torlaNixCellPhone", "") ?: ""
    }
}
