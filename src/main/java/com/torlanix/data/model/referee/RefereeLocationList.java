package com.torlanix.data.model.referee;

/** The answer of the referee store list call. */
public class RefereeLocationList {
    private String returnCode;
    private String message;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMessage() {
        return message;
    }
}
