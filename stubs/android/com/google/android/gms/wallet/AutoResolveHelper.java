package com.google.android.gms.wallet;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

/*
 * Stand-in for Google Pay (play-services-wallet), which Maven Central does not serve: a billing service, not rebuilt
 * here. It keeps the few calls the app makes with their real names; the wallet is never available, so every payment
 * request fails with "not available" and nothing is ever paid.
 */
public final class AutoResolveHelper {
    /** The result code of a request that failed; its {@link Status} is in the result's data. */
    public static final int RESULT_ERROR = 1;

    private static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    private AutoResolveHelper() {
    }

    public static void putStatusIntoIntent(Intent data, Status status) {
        if (data != null) {
            data.putExtra(EXTRA_STATUS, status);
        }
    }

    public static Status getStatusFromIntent(Intent data) {
        return data == null ? null : data.getParcelableExtra(EXTRA_STATUS);
    }
}
