package com.torlanix.web;

/** A member's order, in the shop's newer web page. Its content is the web page. */
public class MyTradesOrderDetailV2Fragment extends WebViewWithControlsFragment {
}
