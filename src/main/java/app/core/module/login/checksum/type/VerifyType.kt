package app.core.module.login.checksum.type

/** What a phone's code verifies; [value] is its name in the API. */
enum class VerifyType(val value: String) {
    /** A new member's phone. */
    Register("Register"),
    /** A member's phone, checked again. */
    CellPhoneVerify("CellPhoneVerify"),
    /** The phone of a member who forgot the password. */
    ResetPassword("ResetPassword"),
    Unknown("Unknown");

    companion object {
        /** The type named [value], [Unknown] for null or a name not known. */
        @JvmStatic
        fun fromValue(value: String?): VerifyType = values().firstOrNull { it.value == value } ?: Unknown
    }
}
