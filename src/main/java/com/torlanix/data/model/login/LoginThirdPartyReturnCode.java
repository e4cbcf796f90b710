package com.torlanix.data.model.login;

/** The answer of the third-party member register status call, with the token for phone verification. */
public class LoginThirdPartyReturnCode {
    private String returnCode;
    private String message;
    private Data data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /** The payload of {@link LoginThirdPartyReturnCode}. */
    public static class Data {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
