package app.shell.base.promotion

/**
 * The kinds of a category's promotions ([type]: "DiscountRate", "DiscountPrice", "Gift"); a promotion without an
 * id (0) is not one the shop runs and is of no kind.
 */
object PromotionTypes {

    /** A rate off ("10% off"). */
    @JvmStatic
    fun isDiscount(type: String?, id: Long): Boolean = id > 0 && type.equals("DiscountRate", true)

    /** An amount off the price. */
    @JvmStatic
    fun isPriceDiscount(type: String?, id: Long): Boolean = id > 0 && type.equals("DiscountPrice", true)

    /** A gift with the purchase. */
    @JvmStatic
    fun isGift(type: String?, id: Long): Boolean = id > 0 && type.equals("Gift", true)
}
