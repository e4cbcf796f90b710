package com.torlanix.data.model.censor

/**
 * The shop's adult-content censor settings: version, how long a pass lasts and whether the dialog can be dismissed.
 */
data class CensorInfo(
    val versionCode: Int = 0,
    val expireTime: Int = 0,
    val isCancelable: Boolean = false
)
