package com.torlanix.data.model.shopapp;

/** One static shop setting, looked up by group name and key. */
public class ShopStaticSettingByGroupNameKeyResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    /** The setting's value. */
    public static class Data {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
