package com.torlanix.data.model.invitecode

/**
 * One page of the member's invite history.
 */
class InviteHistoryResponse
