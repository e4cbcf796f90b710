/*
 * Exposes a card's sale page ID as a receiver function.
 */
package productcard

internal val SalePageIdGetter: ProductCardEntity.() -> Int = ProductCardEntity::salePageId
