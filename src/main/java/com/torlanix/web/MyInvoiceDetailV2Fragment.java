package com.torlanix.web;

/** A member's invoice, in the shop's newer web page. Its content is the web page; only the page itself is part of the app. */
public class MyInvoiceDetailV2Fragment extends WebViewWithControlsFragment {
}
