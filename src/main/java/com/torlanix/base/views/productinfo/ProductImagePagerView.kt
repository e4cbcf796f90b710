/*
 * Stacks a default ImageView under a ViewPager; with no URLs the pager has no pages, and the
 * default image shows through. setImageUrls swaps the list the adapter reads and rebuilds every
 * page. setCustomSetting only affects pages built afterwards and the height that onMeasure derives
 * from the width.
 */
package com.torlanix.base.views.productinfo

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.shell.core.util.ImageLoaders
import shop.app.base.image.setting.ImageCustomSetting

/**
 * A product's pictures, one page each, swiped sideways; as high as its width times the [ImageCustomSetting]'s ratio.
 * Until it has pictures it shows its default image.
 */
class ProductImagePagerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val pager = ViewPager(context)
    private val defaultImage = ImageView(context)
    private var setting = ImageCustomSetting()
    private var urls: List<String> = emptyList()

    private val adapter = object : PagerAdapter() {
        override fun getCount(): Int = urls.size

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(container.context)
            image.scaleType = setting.scaleType
            // A tap on a page is passed on as a click on the whole view, so a listener set on this
            // view receives it.
            image.setOnClickListener { this@ProductImagePagerView.performClick() }
            ImageLoaders.with(container.context).load(urls[position], image)
            container.addView(image)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so new URLs
        // replace the old pages even at the same position.
        override fun getItemPosition(item: Any): Int = POSITION_NONE
    }

    init {
        addView(defaultImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pager.adapter = adapter
    }

    fun setDefaultImg(drawable: Drawable?) {
        defaultImage.setImageDrawable(drawable)
    }

    fun setCustomSetting(setting: ImageCustomSetting) {
        this.setting = setting
        requestLayout()
    }

    fun setImageUrls(urls: List<String>) {
        // Copied, so later changes to the caller's list do not reach the adapter unnotified.
        this.urls = ArrayList(urls)
        adapter.notifyDataSetChanged()
        pager.currentItem = 0
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0) {
            // The height follows the width: 1080 px wide with a ratio of 0.75 gives an exact
            // height of 810 px.
            val height = (width * setting.ratio).toInt()
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            // With no usable width, the parent's height spec is kept.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
