package com.torlanix.retrofit.apiservice

/** A Retrofit service of the shop's backend. */
interface CmsService
