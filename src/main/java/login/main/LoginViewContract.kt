package login.main

import app.core.module.login.checksum.type.VerifyType
import com.torlanix.data.model.layout.LayoutTemplateData
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot

interface LoginViewContract {

    fun navigateToPhoneVerify(token: String)
    fun navigateToChecksum(
        mobileCountryCode: String,
        countryProfileId: Int,
        loginCellPhone: String,
        verifyType: VerifyType,
        isRegister: Boolean,
        isOtpVerify: Boolean,
        password: String,
        forget: Boolean
    )
    fun showDialog(message: String)
    fun showProgress()
    fun hideProgress()
    fun trackLoginStart()
    fun navigateToFbRegister(verifyType: VerifyType)
    fun showThirdPartyLogin(authInfo: ThirdPartyAuthInfoRoot)
    fun clearTracking()
    fun navigateToPassword(countryCode: String, countryId: Int, loginCellPhone: String)
    fun showLayoutImage(data: LayoutTemplateData)
    fun onLoginSuccess()
    fun showErrorWithUrl(title: String, content: String?)
    fun showInfoDialog(message: String)
    fun showRetryDialog(message: String)
    fun openUrl(nextPageUrl: String)
}
