package com.torlanix.main;

import android.view.View;

/** The welcome page's loading indicator and its "cannot connect" layout. */
public class WelcomeOfflineView {

    public final View loadingView;
    public final View offlineLayout;

    public WelcomeOfflineView(View loadingView, View offlineLayout) {
        this.loadingView = loadingView;
        this.offlineLayout = offlineLayout;
    }
}
