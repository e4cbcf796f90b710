package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/*
 * Stand-in for Google Pay (play-services-wallet), which Maven Central does not serve: a billing service, not rebuilt
 * here. It keeps the few calls the app makes with their real names; the wallet is never available, so every payment
 * request fails with "not available" and nothing is ever paid.
 */
public class PaymentsClient {
    PaymentsClient() {
    }

    /** Fails: Google Pay is not available here. */
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED,
                "Google Pay is not available")));
    }
}
