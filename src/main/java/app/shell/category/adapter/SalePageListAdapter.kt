package app.shell.category.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.base.common.tracking.LoginTracking
import app.shell.core.util.ImageLoaders
import com.torlanix.event.SalePageHeadClickEvent
import de.greenrobot.event.EventBus
import productcard.ProductCardEntity

/**
 * A category's sale page list: an optional header picture (a [SalePageListAdapterItem], first) and the sale pages'
 * cards, laid out as the display [Type] says. A card's click goes to [onItemClickListener] (the sale page's id,
 * picture and the card's height); a header click is posted as a [SalePageHeadClickEvent].
 */
class SalePageListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The kinds of items, by their view types. */
    enum class Type(val viewType: Int) {
        HEADER(0),
        LARGE(1),
        GRID(2),
        LIST(3);

        companion object {
            @JvmStatic
            fun fromViewType(viewType: Int): Type = values().first { it.viewType == viewType }
        }
    }

    /** The header item, if any, then the sale pages. */
    val items: MutableList<Any> = ArrayList()

    var onItemClickListener: ((Int, String, Int) -> Unit)? = null

    private var displayType = Type.GRID
    private var favoriteGaLabel = ""
    private var faCategory = ""

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addItems(products: List<ProductCardEntity>) {
        val start = items.size
        items.addAll(products)
        notifyItemRangeInserted(start, products.size)
    }

    fun setDisplayType(type: Type) {
        displayType = type
    }

    /** The GA category of the cards' favourite and add-to-cart events. */
    fun setFavoriteGaLabel(label: String) {
        favoriteGaLabel = label
    }

    /** The FA screen the cards' clicks are tracked on. */
    fun setFaCategory(category: String) {
        faCategory = category
    }

    override fun getItemCount(): Int = items.size

    /** The item's type; past the end, the cards' display type. */
    override fun getItemViewType(position: Int): Int =
        if (items.getOrNull(position) is SalePageListAdapterItem) Type.HEADER.viewType else displayType.viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == Type.HEADER.viewType) {
            HeaderViewHolder(ImageView(parent.context).apply {
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            })
        } else {
            CardViewHolder(SalePageListCardView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            })
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is SalePageListAdapterItem -> (holder as HeaderViewHolder).bind(item)
            is ProductCardEntity -> (holder as CardViewHolder).bind(item, position)
        }
    }

    private class HeaderViewHolder(private val image: ImageView) : RecyclerView.ViewHolder(image) {
        fun bind(item: SalePageListAdapterItem) {
            val url = item.template.picturePath?.fullUrl
            ImageLoaders.with(image.context).load(if (url == null || url.startsWith("https:")) url else "https:$url", image)
            image.setOnClickListener { EventBus.getDefault().post(SalePageHeadClickEvent(item.template)) }
        }
    }

    private inner class CardViewHolder(private val card: SalePageListCardView) : RecyclerView.ViewHolder(card) {
        fun bind(entity: ProductCardEntity, position: Int) {
            card.setup(entity)
            card.setTracking(favoriteGaLabel)
            card.setOnClickListener {
                LoginTracking.trackClick(faCategory, null, entity.title, faCategory, position.toString(), null)
                onItemClickListener?.invoke(entity.salePageId, entity.singlePicUrl, card.height)
            }
        }
    }
}
