package app.shell.base.menu

/** The kinds of share menu items. */
enum class ShareMenuType {
    Share
}
