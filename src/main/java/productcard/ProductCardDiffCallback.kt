/*
 * Lets DiffUtil match product cards: two cards are the same item only when they are one instance,
 * and have the same contents when their sale page IDs match.
 */
package productcard

import androidx.recyclerview.widget.DiffUtil

internal class ProductCardDiffCallback : DiffUtil.ItemCallback<ProductCardEntity>() {

    override fun areContentsTheSame(oldItem: ProductCardEntity, newItem: ProductCardEntity): Boolean {
        return oldItem.salePageId == newItem.salePageId
    }

    override fun areItemsTheSame(oldItem: ProductCardEntity, newItem: ProductCardEntity): Boolean {
        return oldItem === newItem
    }
}
