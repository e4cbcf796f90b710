package app.main.module.login.contract

import android.content.Context
import android.content.Intent
import app.main.api.model.member.MemberDataItem
import com.torlanix.data.model.memberzone.VipMemberDataRoot

/**
 * What the login screens ask of their host: the Facebook token, member data, the saved phone and country, opening
 * pages, and the Facebook and SMS services. The login host serves it; `PreferenceCache.store` hands it out.
 */
interface AppWebRouter {
    fun getFacebookAccessToken(): String

    fun saveMemberData(memberData: VipMemberDataRoot)

    fun loginWithContext(context: Context)

    fun openLoginEntry()

    fun openRegisterEntry()

    fun saveCountryCode(countryCode: String)

    fun saveCellPhone(cellPhone: String)

    /** Asks for [app.main.base.state.LoginStateHolder] to report the login's success. */
    fun postLoginSuccess()

    fun setBannerList(data: List<MemberDataItem>)

    fun getShopId(): Int

    fun openUrlPage(url: String)

    fun stopFacebookTrackers()

    /**
     * [data] is non-null in Kotlin, so a Java caller must not pass a null result intent.
     */
    fun onFacebookActivityResult(requestCode: Int, resultCode: Int, data: Intent)

    fun getVersionName(): String

    /**
     * The SMS Retriever reads the code message without the SMS permission.
     */
    fun startSmsRetriever()
}
