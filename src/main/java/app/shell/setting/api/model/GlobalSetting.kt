package app.shell.setting.api.model

/** The shop-wide switches of the remote config. */
data class GlobalSetting(
    val isBrandIdentityFixed: Boolean = false,
    val isBoardModuleEnabled: Boolean = false,
    val isRecaptchaEnabled: Boolean = false,
    val isInAppUpdateEnabled: Boolean = false,
    val isSessionManagementEnabled: Boolean = false,
    val sessionManagementLoginCheckList: List<LoginCheckItem> = emptyList()
)
