package app.shell.format;

import java.math.BigDecimal;

/**
 * Writes a discount rate the way shops in Taiwan do: 0.8 is "8" (8折), 0.85 is "85" (85折), 0.05 is "0.5".
 */
public final class PriceFormatter {

    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);
    private static final BigDecimal TEN = BigDecimal.TEN;

    private PriceFormatter() {
    }

    public static String formatRate(BigDecimal rate) {
        if (rate == null) {
            return "";
        }
        // a rate above 1 is already given in percent
        BigDecimal percent = rate.compareTo(BigDecimal.ONE) <= 0 ? rate.multiply(HUNDRED) : rate;
        percent = percent.stripTrailingZeros();
        if (percent.compareTo(TEN) < 0 || (percent.scale() <= 0 && percent.remainder(TEN).signum() == 0)) {
            // 8 for 80, 0.5 for 5: a single digit of 折
            percent = percent.divide(TEN).stripTrailingZeros();
        }
        return percent.toPlainString();
    }
}
