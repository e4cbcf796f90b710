/*
 * Formats a points-and-money price as money only, points only, or both joined by a plus sign.
 */
package h.a.g.q.price

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 *  Exp: 100 + $0 format: 100
 *       100 + $650 format: 100 + NT$650
 */
internal fun formatPointPrice(point:Int,pointText:String, price: BigDecimal):String{
    return if (point == 0)
        PriceFormatHelper.parse(price).useCurrencySymbol().toString()
    else {
        if (price.compareTo(BigDecimal.ZERO) == 0) {
            String.format(pointText, point)
        } else {
            // Only this branch groups digits, e.g. 1200 becomes 1,200; the points-only branch
            // passes the raw Int.
            val pointFormat = DecimalFormat("#,###").format(point)
            String.format(pointText, pointFormat) + " + " +
                    PriceFormatHelper.parse(price).useCurrencySymbol().toString()
        }
    }
}
