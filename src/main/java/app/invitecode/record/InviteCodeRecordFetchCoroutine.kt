package app.invitecode.record

import api.coroutines.ApiClientCoroutines
import app.base.common.tracking.LoginTracking
import app.invitecode.InviteCodeRepository
import com.torlanix.data.model.invitecode.InviteHistoryResponse
import h.a.g.q.datetime.DateFormats

/**
 * Loads every invitation made with the member's invite code while its promotion has run (from its start until now, or
 * its end when that is earlier), page by page; none when the member has no code or the pages cannot be loaded.
 */
class InviteCodeRecordFetchCoroutine(
    private val viewModel: InviteCodeRecordViewModel
) {
    suspend fun run() {
        val records = mutableListOf<InviteHistoryResponse.InviteHistory>()
        try {
            val info = InviteCodeRepository().fetchPromoCode().invitePromoCodeInfo
            val code = info?.invitePromoCode
            if (!code.isNullOrEmpty()) {
                val now = DateFormats.currentTimeMillis()
                val fromTime = info.invitePromotion?.startDateTime?.timeLong ?: 0L
                val toTime = minOf(info.invitePromotion?.endDateTime?.timeLong ?: now, now)
                var page = 1
                do {
                    val data = ApiClientCoroutines.getInviteHistory(code, page, PAGE_SIZE, fromTime, toTime).data
                    val pageRecords = data?.inviteHistoryList.orEmpty()
                    records.addAll(pageRecords)
                    page++
                } while (pageRecords.isNotEmpty() && records.size < (data?.totalCount ?: 0))
            }
        } catch (e: Exception) {
            LoginTracking.logException(e)
        }
        viewModel.recordsData.postValue(records)
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
