package com.torlanix.data.model.salepage;

import java.math.BigDecimal;
import java.util.List;

/** A short form of a sale page (product) for lists. */
public class SalePageShort {
    public int SalePageId;
    public String Title;
    public List<String> PicList;
    public String PicUrl;
    public BigDecimal Price;
    public BigDecimal SuggestPrice;
    public boolean IsSoldOut;
}
