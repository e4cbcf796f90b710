package com.torlanix.web;

/** A member's invoice, as the shop's web page shows it. Its content is the web page. */
public class MyInvoiceDetailFragment extends WebViewWithControlsFragment {
}
