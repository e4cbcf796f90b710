/*
 * Exposes a card's brand name as a receiver function; it stays empty unless set.
 */
package productcard

internal val BrandNameGetter: ProductCardEntity.() -> String = ProductCardEntity::brandName
