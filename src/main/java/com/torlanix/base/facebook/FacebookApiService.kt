package com.torlanix.base.facebook

/** Facebook's Graph API; its calls are added with their callers. */
interface FacebookApiService
