package com.google.android.gms.wallet;

/*
 * Stand-in for Google Pay (play-services-wallet), which Maven Central does not serve: a billing service, not rebuilt
 * here. It keeps the few calls the app makes with their real names; the wallet is never available, so every payment
 * request fails with "not available" and nothing is ever paid.
 */
public final class PaymentDataRequest {
    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }

    public String toJson() {
        return json;
    }
}
