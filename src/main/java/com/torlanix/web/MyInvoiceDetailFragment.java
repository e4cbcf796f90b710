package com.torlanix.web;

/** A member's invoice, as the shop's web page shows it. Its content is the web page; only the page itself is part of the app. */
public class MyInvoiceDetailFragment extends WebViewWithControlsFragment {
}
