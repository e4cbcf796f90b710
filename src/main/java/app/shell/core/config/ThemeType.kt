package app.shell.core.config

/** Which home theme file the shop uses. */
enum class ThemeType { NEW, OLD }
