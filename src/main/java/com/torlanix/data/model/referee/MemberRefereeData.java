package com.torlanix.data.model.referee;

/** The answer of choosing a referee: the return code, a message, and the referee now kept for the member. */
public class MemberRefereeData {
    private String returnCode;
    private String message;
    private Datum datum;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMessage() {
        return message;
    }

    public Datum getDatum() {
        return datum;
    }

    /** The member's referee: its store, and its employee when one was chosen. */
    public static class Datum {
        public String LocationName;
        public String Name;
    }
}
