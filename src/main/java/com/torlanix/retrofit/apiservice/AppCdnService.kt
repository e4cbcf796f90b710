package com.torlanix.retrofit.apiservice

/** A Retrofit service of the shop's backend; its calls are added with their callers. */
interface AppCdnService
