/*
 * Fulfils ImageCallback by getting the ImageLoaders instance for the activity on each call. It
 * passes url and view, nulls included, straight to load.
 */
package app.login.bridge

import android.widget.ImageView
import app.shell.core.util.ImageLoaders
import app.callback.ImageCallback
import com.torlanix.module.login.LoginMainActivity

class ImageLoaderAdapter(val activity: LoginMainActivity) : ImageCallback {
    override fun setImage(url: String?, view: ImageView?) {
        val imageLoader = ImageLoaders.get(activity)
        imageLoader.load(url, view)
    }
}
