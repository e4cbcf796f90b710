package com.torlanix.web;

/** A member's invoice, in the shop's newer web page. Its content is the web page. */
public class MyInvoiceDetailV2Fragment extends WebViewWithControlsFragment {
}
