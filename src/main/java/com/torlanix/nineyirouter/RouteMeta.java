package com.torlanix.nineyirouter;

import android.os.Bundle;

/** The route a page was opened by: its name and its arguments. */
public class RouteMeta {
    public final String routeName;
    public final Bundle args;

    public RouteMeta(String routeName, Bundle args) {
        this.routeName = routeName;
        this.args = args;
    }
}
