/*
 * Two promotion info kinds, discount and reward point, plus a String argument key.
 */
package h.a.g.q.promotion

internal enum class PromotionInfoType {

    Discount, RewardPoint;

    companion object {
        const val ARG_PROMOTION_INFO_TYPE = "com.torlanix.promoteinfo.activity.data.infotype"
    }
}
