/*
 * Exposes a card's title as a receiver function; a null source title arrives here as empty.
 */
package productcard

internal val TitleGetter: ProductCardEntity.() -> String = ProductCardEntity::title
