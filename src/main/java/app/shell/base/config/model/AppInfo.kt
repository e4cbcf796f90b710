package app.shell.base.config.model

/** An app on the device another service runs in: its package. */
data class AppInfo(val packageName: String)
