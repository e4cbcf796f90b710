/*
 * Formats a card's SKU title and text as one label joined by a spaced colon.
 */
package productcard

internal val SkuTitleAndTextFormatter: ProductCardEntity.() -> String = {
    "$skuTitle : $skuText"
}
