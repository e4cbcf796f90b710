package com.torlanix.web;

/** A member's order, as the shop's web page shows it. Its content is the web page. */
public class MyTradesOrderDetailFragment extends WebViewWithControlsFragment {
}
