/*
 * Calls the coroutine login API service for third-party members. One function checks register
 * status for a token. The other logs in with the token plus optional country, region, phone and
 * verify code. Both send the app version code and name from the environment with fixed client
 * labels, and return the response body.
 */
package app.login.thirdparty

import api.coroutines.ApiClientCoroutines
import app.shell.core.config.AppConfig.AppEnvironment
import app.shell.core.config.member.LoginMemberParams
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.data.model.login.LoginThirdPartyReturnCode

/**
 * Responsible for fetching data from Api.
 */
class ThirdPartyLoginRepo() {

    suspend fun getRegisterStatus(token: String): LoginThirdPartyReturnCode? {
        val appVersionCode = AppEnvironment.getAppVersionCode()
        val appVersionName = AppEnvironment.getVersionName()
        val response = ApiClientCoroutines.loginApiService.getThirdpartyMemberRegisterStatusWithTokenKt(
            appVersionCode,
            token,
            "AndroidApp",
            "Mobile",
            appVersionName
        )
        // A null response gives null through the safe call instead of throwing.
        return response?.body()
    }

    suspend fun loginThirdPartyMember(token: String, loginParams: LoginMemberParams?): LoginReturnCode? {
        val appVersionCode = AppEnvironment.getAppVersionCode()
        val appVersionName = AppEnvironment.getVersionName()
        // The token leads this argument list, unlike the status call where the version code comes
        // first. When loginParams is null, all four member fields are sent as null.
        val response = ApiClientCoroutines.loginApiService.loginThirdpartyMember(
            token,
            appVersionCode,
            "AndroidApp",
            "Mobile",
            appVersionName,
            loginParams?.countryId,
            loginParams?.regionId,
            loginParams?.phone,
            loginParams?.verifyCode
        )
        return response?.body()
    }
}
