package com.torlanix.module.login;

/** String resource ids used by the app's code, backed by the generated R. */
public final class LoginStringIds {

    public static final int fa_login = R.string.fa_login;

    private LoginStringIds() {
    }
}
