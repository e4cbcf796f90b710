package com.torlanix.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The filter a sale page list opens with (from the link that opened it): in stock only, and a price range whose ends
 * are decimal texts, null for an open end.
 */
public class SalePageProductFilterArgument implements Parcelable {
    public boolean inStockOnly;
    public String minPrice;
    public String maxPrice;

    public SalePageProductFilterArgument() {
    }

    protected SalePageProductFilterArgument(Parcel in) {
        inStockOnly = in.readByte() != 0;
        minPrice = in.readString();
        maxPrice = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (inStockOnly ? 1 : 0));
        dest.writeString(minPrice);
        dest.writeString(maxPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SalePageProductFilterArgument> CREATOR = new Creator<SalePageProductFilterArgument>() {
        @Override
        public SalePageProductFilterArgument createFromParcel(Parcel in) {
            return new SalePageProductFilterArgument(in);
        }

        @Override
        public SalePageProductFilterArgument[] newArray(int size) {
            return new SalePageProductFilterArgument[size];
        }
    };
}
