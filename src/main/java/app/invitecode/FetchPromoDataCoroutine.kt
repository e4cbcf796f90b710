/*
 * Loads the invite promo code through the view model's repository and posts the results into the
 * view model's LiveData: the code, an info wrapper, and the active, error and loading flags.
 * Missing response fields fall back to empty strings, empty lists or 0L, so observers always
 * receive a value. For example, a missing end time becomes 0L, which is never later than the
 * current time, so the promotion counts as inactive. The loading flag is cleared in finally on
 * every outcome, and postValue lets this work run off the main thread.
 */
package app.invitecode

import app.shell.core.config.AppConfig
import h.a.g.q.datetime.DateRangeBuilder
import h.a.g.q.datetime.DateFormats
import app.shell.config.UrlConfig
import app.base.common.tracking.LoginTracking
import kotlinx.coroutines.CancellationException

internal class FetchPromoDataCoroutine(
    private val logErrors: Boolean,
    private val viewModel: PromoViewModel
) {
    suspend fun run() = try {
        val info = viewModel.repository.fetchPromoCode().invitePromoCodeInfo
        viewModel.promoCodeData.postValue(info?.invitePromoCode ?: "")
        viewModel.infoData.postValue(
            InviteInfoDataWrapper(
                promotionEngineId = info?.invitePromotion?.promotionEngineId ?: 0L,
                dateTime = DateRangeBuilder(
                    info?.invitePromotion?.startDateTime?.timeLong ?: 0L,
                    info?.invitePromotion?.endDateTime?.timeLong ?: 0L
                ).apply {
                    // The range text shows the date and time without seconds.
                    showDate = true
                    showTime = true
                    showSeconds = false
                }.toString(),
                ruleTitle = info?.invitePromotion?.inviteTaskName ?: "",
                rules = info?.invitePromotion?.rules ?: emptyList(),
                rewardTitle = info?.invitePromotion?.campaign?.name ?: "",
                rewards = info?.invitePromotion?.campaign?.description ?: emptyList(),
                shareDescription = info?.shareDescription ?: "",
                shareUrl = UrlConfig.getInviteShareUrl(AppConfig.AppEnvironment.getDomain(),
                    info?.invitePromoCode ?: "",
                    "${info?.invitePromotion?.promotionEngineId ?: 0L}")
            )
        )
        // Still running while the promotion has not ended yet
        viewModel.activeData.postValue(
            (info?.invitePromotion?.endDateTime?.timeLong ?: 0L) > DateFormats.currentTimeMillis()
        )
        // An error is flagged when the response has no promotion, even if a promo code was
        // returned.
        viewModel.errorData.postValue(info?.invitePromotion == null)
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops normally instead of being reported as an
        // error.
        if (e is CancellationException) throw e
        if (logErrors) LoginTracking.logException(e)
        viewModel.errorData.postValue(true)
    } finally {
        // Reset whether the request succeeded or not
        viewModel.loadingData.postValue(false)
    }
}
