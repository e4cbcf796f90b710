package com.torlanix.data.model.referee;

import java.util.ArrayList;

/** The answer of the referee store list call. */
public class RefereeLocationList {
    private String returnCode;
    private String message;
    private ArrayList<RefereeLocationListInfo> data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMessage() {
        return message;
    }

    /** The stores, in the backend's order. */
    public ArrayList<RefereeLocationListInfo> getData() {
        return data;
    }
}
