package app.data.trace;

import java.math.BigDecimal;

/** One of the member's favourite ("trace") sale pages, as the favourites API gives it. */
public class MemberDataItem {
    public Integer salePageId;
    public String title;
    public String picUrl;
    public BigDecimal price;
    public BigDecimal suggestPrice;
}
