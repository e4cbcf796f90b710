package app.base.helper;

import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

import h.a.g.q.price.PriceFormatHelper;

/**
 * Writes a sale page's price and, when it is higher, its suggested (list) price into their views, in the shopper's
 * currency; the suggested price is hidden otherwise.
 */
public class PriceViewBinder {
    private final TextView priceView;
    private final TextView suggestPriceView;

    public PriceViewBinder(TextView priceView, TextView suggestPriceView) {
        this.priceView = priceView;
        this.suggestPriceView = suggestPriceView;
    }

    /** {@code prefix}, when given, goes before the price (a "from" for a price range). */
    public void bind(BigDecimal price, BigDecimal suggestPrice, String prefix) {
        String priceText = PriceFormatHelper.format(price).useCurrencySymbol().toString();
        priceView.setText(prefix == null ? priceText : prefix + priceText);
        if (suggestPrice != null && price != null && suggestPrice.compareTo(price) > 0) {
            suggestPriceView.setText(PriceFormatHelper.format(suggestPrice).useCurrencySymbol().toString());
            suggestPriceView.setVisibility(View.VISIBLE);
        } else {
            suggestPriceView.setVisibility(View.GONE);
        }
    }
}
