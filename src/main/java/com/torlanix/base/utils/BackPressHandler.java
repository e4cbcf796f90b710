package com.torlanix.base.utils;

/** A page that handles the back key itself. */
public interface BackPressHandler {
    /** Whether the page used the back press (true: the activity does not go back). */
    boolean onBackPressed();
}
