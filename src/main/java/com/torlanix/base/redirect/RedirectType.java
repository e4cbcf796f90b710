package com.torlanix.base.redirect;

/** The places another app sends the member back to in this app, by the link's host. */
public enum RedirectType {
    /** Back from a third party's sign-in. */
    ThirdPartyAuth
}
