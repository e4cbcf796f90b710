package com.torlanix.data.model.invitecode

import com.torlanix.data.model.TorlanixDate

/**
 * One page of the member's invite history: how many invitations the time range holds, and this page of them, the
 * newest first.
 */
data class InviteHistoryResponse(
    val data: Data? = null
) {
    data class Data(
        val totalCount: Int = 0,
        val inviteHistoryList: List<InviteHistory>? = null
    )

    /** A friend who signed up with the code: when, and whether the invitation is complete (the friend's first order). */
    data class InviteHistory(
        val inviteeName: String = "",
        val inviteDateTime: TorlanixDate? = null,
        val isCompleted: Boolean = false,
        val completeDateTime: TorlanixDate? = null,
        val reward: String? = null
    )
}
