/*
 * Loads one invite promo code's detail for the current shop and posts it to the view model's
 * _detailLiveData as an InviteCodeDetailDataWrapper for an observer to render. Call
 * fetchDetailInfo from a coroutine; on failure it catches the error and posts nothing.
 */
package app.invitecode.detail

import api.coroutines.ApiClientCoroutines
import app.shell.core.config.AppConfig
import app.base.common.tracking.LoginTracking
import h.a.g.q.datetime.DateRangeBuilder

class InviteCodeDetailFetchCoroutine(
    private val handleError: Boolean,
    private val viewModel: InviteCodeDetailViewModel,
    private val promotionId: Long,
) {
    suspend fun fetchDetailInfo() {
        try {
            ApiClientCoroutines.getInvitePromoCodeDetail(
                promotionId,
                AppConfig.getShopId().toLong()
            ).also {
                val detail = it.invitePromoCodeDetail
                // Missing fields become empty strings or lists, and a missing start or end time
                // becomes 0 before DateRangeBuilder formats the range, so a partial response still
                // yields a model.
                val model = InviteCodeDetailDataWrapper(
                    title = detail?.name.orEmpty(),
                    dateTime = DateRangeBuilder(
                        detail?.startTime?.timeLong
                            ?: 0,
                        detail?.endTime?.timeLong
                            ?: 0
                    ).apply {
                        format()
                    }.toString(),
                    description = detail?.description.orEmpty(),
                    rules = detail?.rules.orEmpty(),
                    inviterRules = detail?.campaign?.description.orEmpty(),
                )
                // postValue can be called off the main thread, and LiveData delivers the value to
                // observers on the main thread.
                viewModel._detailLiveData.postValue(model)
            }
        } catch (e: Exception) {
            // The error is reported only when handleError is set; otherwise it is dropped
            // silently.
            if (handleError) {
                LoginTracking.report(e)
            }
        }
    }
}
