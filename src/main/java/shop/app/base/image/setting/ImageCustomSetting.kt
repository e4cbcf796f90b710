package shop.app.base.image.setting

import android.widget.ImageView

/** How a picture view sizes its pictures: its height-to-width [ratio] and the [scaleType] of its images. */
class ImageCustomSetting {
    var ratio: Double = 1.0
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
}
