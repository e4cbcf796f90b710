package com.google.android.gms.wallet;

import android.content.Intent;

/*
 * Stand-in for Google Pay (play-services-wallet), which Maven Central does not serve: a billing service, not rebuilt
 * here. It keeps the few calls the app makes with their real names; the wallet is never available, so every payment
 * request fails with "not available" and nothing is ever paid.
 */
public final class PaymentData {
    private static final String EXTRA = "com.google.android.gms.wallet.PaymentData";

    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    /** The payment data an activity result carries, or null when it carries none. */
    public static PaymentData getFromIntent(Intent data) {
        String json = data == null ? null : data.getStringExtra(EXTRA);
        return json == null ? null : new PaymentData(json);
    }

    public void putIntoIntent(Intent data) {
        data.putExtra(EXTRA, json);
    }

    public String toJson() {
        return json;
    }
}
