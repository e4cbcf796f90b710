package com.torlanix.base.utils.navigator.argument.provider;

import android.os.Bundle;

/**
 * The arguments of a login page opened in place of another page: the page to show once logged in (its fragment class
 * and that fragment's arguments, or a scheme link) and the address to go to after a third party's sign-in.
 */
public class LoginPageArgumentProvider {
    private static final String PREFIX = "com.torlanix.base.utils.navigator.argument.provider.LoginPageArgumentProvider.";
    public static final String REAL_FRAGMENT = PREFIX + "RealFragment";
    public static final String REAL_FRAGMENT_BUNDLE = PREFIX + "RealFragmentBundle";
    public static final String REDIRECT_URL = PREFIX + "RedirectUrl";

    public final Bundle arguments;

    public LoginPageArgumentProvider(Bundle arguments) {
        this.arguments = arguments != null ? arguments : new Bundle();
    }

    public String getRealFragmentName() {
        return arguments.getString(REAL_FRAGMENT, "");
    }

    public Bundle getRealFragmentBundle() {
        return arguments.getBundle(REAL_FRAGMENT_BUNDLE);
    }

    public String getRedirectUrl() {
        return arguments.getString(REDIRECT_URL, "");
    }
}
