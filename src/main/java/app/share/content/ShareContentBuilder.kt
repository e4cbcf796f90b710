package app.share.content

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Builds what is shared through the system share sheet: a [title] line and the link [urlString] under it. */
class ShareContentBuilder {
    var title: String? = null
    var urlString: String? = null

    fun build(): ShareContent =
        ShareContent(listOfNotNull(title, urlString).filter { it.isNotEmpty() }.joinToString("\n"), title)

    /** A text to share, with its subject (for mail). */
    class ShareContent(val text: String, val subject: String?) {

        /** Opens the system share sheet with the text. */
        fun share(context: Context) {
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text)
            if (!subject.isNullOrEmpty()) {
                send.putExtra(Intent.EXTRA_SUBJECT, subject)
            }
            val chooser = Intent.createChooser(send, null)
            if (context !is Activity) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(chooser)
        }
    }
}
