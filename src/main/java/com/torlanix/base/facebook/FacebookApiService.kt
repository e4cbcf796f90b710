package com.torlanix.base.facebook

/** Facebook's Graph API. */
interface FacebookApiService
