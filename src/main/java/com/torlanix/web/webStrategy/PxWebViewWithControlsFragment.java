package com.torlanix.web.webStrategy;

import com.torlanix.web.WebViewWithControlsFragment;

/** A web page of the PXPay payment service, shown in the app. */
public class PxWebViewWithControlsFragment extends WebViewWithControlsFragment {
}
