/*
 * Tells which of nine promotion kinds a condition type and a discount type name together. Each
 * public check passes its own pair of constants to one helper, which compares both strings while
 * ignoring case. No two checks share a pair, so any given pair of strings makes at most one check
 * return true.
 */
package app.shell.promotion.rule;

/**
 * Reads a promotion's condition type (its TypeDef: what has to be reached) and discount type (its DiscountTypeDef:
 * an amount off or a rate).
 */
public final class PromotionTypes {

    private static final String REACH_QTY = "ReachQty";
    private static final String EVERY_QTY = "EveryQty";
    private static final String REACH_PRICE = "ReachPrice";
    private static final String EVERY_PRICE = "EveryPrice";
    private static final String ANY_PRICE = "AnyPrice";

    private static final String DISCOUNT_PRICE = "DiscountPrice";
    private static final String DISCOUNT_RATE = "DiscountRate";

    private PromotionTypes() {
    }

    /**
     * The constants are the receivers, so a null type or a null discount type just gives false.
     * Both parts must match: "reachqty" with "DISCOUNTRATE" is true only for
     * isReachQtyDiscountRate.
     */
    private static boolean is(String type, String discountType, String expectedType, String expectedDiscountType) {
        return expectedType.equalsIgnoreCase(type) && expectedDiscountType.equalsIgnoreCase(discountType);
    }

    public static boolean isReachQtyDiscountPrice(String type, String discountType) {
        return is(type, discountType, REACH_QTY, DISCOUNT_PRICE);
    }

    public static boolean isEveryQtyDiscountPrice(String type, String discountType) {
        return is(type, discountType, EVERY_QTY, DISCOUNT_PRICE);
    }

    public static boolean isReachQtyDiscountRate(String type, String discountType) {
        return is(type, discountType, REACH_QTY, DISCOUNT_RATE);
    }

    public static boolean isEveryQtyDiscountRate(String type, String discountType) {
        return is(type, discountType, EVERY_QTY, DISCOUNT_RATE);
    }

    public static boolean isReachPriceDiscountPrice(String type, String discountType) {
        return is(type, discountType, REACH_PRICE, DISCOUNT_PRICE);
    }

    public static boolean isEveryPriceDiscountPrice(String type, String discountType) {
        return is(type, discountType, EVERY_PRICE, DISCOUNT_PRICE);
    }

    public static boolean isReachPriceDiscountRate(String type, String discountType) {
        return is(type, discountType, REACH_PRICE, DISCOUNT_RATE);
    }

    public static boolean isEveryPriceDiscountRate(String type, String discountType) {
        return is(type, discountType, EVERY_PRICE, DISCOUNT_RATE);
    }

    /**
     * AnyPrice has only a rate check, so AnyPrice paired with DiscountPrice gives false from every
     * method here.
     */
    public static boolean isAnyPriceDiscountRate(String type, String discountType) {
        return is(type, discountType, ANY_PRICE, DISCOUNT_RATE);
    }
}
