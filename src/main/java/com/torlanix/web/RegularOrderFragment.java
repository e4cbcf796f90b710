package com.torlanix.web;

/** A member's regular orders, as the shop's web page lists them. Its content is the web page. */
public class RegularOrderFragment extends WebViewWithControlsFragment {
}
