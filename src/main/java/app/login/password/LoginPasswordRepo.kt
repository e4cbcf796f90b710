/*
 * Sends the password login request. It fetches a recaptcha token, reads the app version, and
 * passes the stored phone details plus the optional member params to the login API, returning the
 * response body or null.
 */
package app.login.password

import app.cache.PreferenceCache
import app.login.recaptcha.RecaptchaClient
import api.coroutines.ApiClientCoroutines
import app.shell.core.config.member.LoginMemberParams
import com.torlanix.data.model.login.LoginReturnCode

/**
 * 處理登入api
 */
class LoginPasswordRepo(
    val countryId: Int,
    val countryCode: String,
    val regionCode: Int,
    val cellPhone: String,
    val recaptchaClient: RecaptchaClient
) {
    suspend fun loginTorlaNixMember(password: String, loginParams: LoginMemberParams?) : LoginReturnCode? {

        val token = recaptchaClient.getToken()
        // Throws if the store or the version name is null; in LoginPasswordLoginJob that exception
        // lands in the catch block and shows the network error.
        val appVersionName = PreferenceCache.getInstance().store?.getVersionName()!!
        val response = ApiClientCoroutines.loginApiService.loginTorlaNixMember(
            countryCode,
            regionCode,
            cellPhone,
            countryId,
            password,
            "AndroidApp",
            "Mobile",
            appVersionName,
            token,
            loginParams?.countryId,
            loginParams?.regionId,
            loginParams?.phone,
            loginParams?.verifyCode
        )
        return response?.body()
    }
}
