package app.main.base.config

/** The way the member's session was logged in. */
enum class LoginType {
    Facebook,
    None,
    ThirdParty,
    Torlanix
}
