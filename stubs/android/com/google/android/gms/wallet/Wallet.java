package com.google.android.gms.wallet;

import android.app.Activity;

/*
 * Stand-in for Google Pay (play-services-wallet), which Maven Central does not serve: a billing service, not rebuilt
 * here. It keeps the few calls the app makes with their real names; the wallet is never available, so every payment
 * request fails with "not available" and nothing is ever paid.
 */
public final class Wallet {

    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient();
    }

    /** The wallet environment (production or test) the client talks to. */
    public static final class WalletOptions {
        public final int environment;

        private WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {
            private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment);
            }
        }
    }
}
