package com.torlanix.data.model.memberzone

/**
 * The shop's member registration settings: opt-in and the profile columns a new member must fill in.
 */
data class RegistrationSettingMember(
    val registrationSettingEntity: RegistrationSettingEntity? = null
) {
    data class RegistrationSettingEntity(
        val isEnableRegistrationSetting: Boolean = false,
        val isEnableOptIn: Boolean = false,
        val isEnableRequiredProfile: Boolean = false,
        val requiredProfile: RequiredProfile? = null,
        val optIn: OptIn = OptIn()
    )

    data class RequiredProfile(
        val columnList: List<Column?>? = null
    )

    data class Column(
        val isUsing: Boolean = false,
        val value: String? = null
    )

    data class OptIn(
        val default: Boolean = false
    )
}
