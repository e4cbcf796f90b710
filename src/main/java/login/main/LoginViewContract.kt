/*
 * Lists the callbacks a login flow uses to drive the screen: fragment navigation, dialogs,
 * progress, tracking and opening URLs. LoginView implements it and passes itself to
 * LoginFlowController as the view.
 */
package login.main

import app.core.module.login.checksum.type.VerifyType
import com.torlanix.data.model.layout.LayoutTemplateData
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot

interface LoginViewContract {

    fun navigateToPhoneVerify(token: String)
    /**
     * LoginView passes flowFromReset fifth and isOpenFlow last into
     * LoginChecksumFragment.newInstance.
     */
    fun navigateToChecksum(
        countryCode: String,
        countryProfileId: Int,
        phoneNumber: String,
        verifyType: VerifyType,
        isOpenFlow: Boolean,
        isOptInChecked: Boolean,
        token: String,
        flowFromReset: Boolean
    )
    fun showDialog(message: String)
    fun showProgress()
    fun hideProgress()
    fun trackLoginStart()
    fun navigateToFbRegister(verifyType: VerifyType)
    fun showThirdPartyLogin(authInfoRoot: ThirdPartyAuthInfoRoot)
    fun clearTracking()
    fun navigateToPassword(countryCode: String, countryProfileId: Int, phoneNumber: String)
    fun showLayoutImage(data: LayoutTemplateData)
    fun onLoginSuccess()
    /**
     * url may be null; then the dialog button only dismisses.
     */
    fun showErrorWithUrl(message: String, url: String?)
    fun showInfoDialog(message: String)
    fun showRetryDialog(message: String)
    fun openUrl(url: String)
}
