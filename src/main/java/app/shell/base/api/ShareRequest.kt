package app.shell.base.api

/** A request to share the page at [url]. */
class ShareRequest(val url: String)
