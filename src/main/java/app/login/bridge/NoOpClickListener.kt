/*
 * Click listener that ignores every click.
 */
package app.login.bridge

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) = Unit
}
