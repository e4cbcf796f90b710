package app.login.bridge.register

import app.core.module.login.checksum.type.VerifyType

/** The Facebook member's phone screen, as [RegisterPresenter] sees it. */
interface RegisterView {
    /**
     * Called when the backend does not accept the Facebook sign-in (API3079).
     */
    fun navigateToLoginMain()

    /**
     * Holds the backend's message; it is empty when the backend gave none.
     */
    fun showDialog(message: String)

    fun setPhoneNumber(phoneNumber: String)

    /** Goes on to the phone's code ([isSmsOvertime]: no new code was sent, the day's were used up). */
    fun navigateToChecksum(verifyStatus: VerifyType, isSmsOvertime: Boolean, isOpenFlow: Boolean)

    /** Shows that a request runs. */
    fun showProgress()

    /** Shows that no request runs any more. */
    fun hideProgress()
}
