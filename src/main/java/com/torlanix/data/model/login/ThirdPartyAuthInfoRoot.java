package com.torlanix.data.model.login;

/** The shop's third-party sign-in: the auth page URL and the login button text. */
public class ThirdPartyAuthInfoRoot {
    private String returnCode;
    private Data data;

    public String getReturnCode() {
        return returnCode;
    }

    public Data getData() {
        return data;
    }

    /** The payload of {@link ThirdPartyAuthInfoRoot}. */
    public static class Data {
        private String thirdPartyAuthUrl;
        private String thirdPartyBtnContent;

        public String getThirdPartyAuthUrl() {
            return thirdPartyAuthUrl;
        }

        public String getThirdPartyBtnContent() {
            return thirdPartyBtnContent;
        }
    }
}
