package com.torlanix.web;

/** A member's regular orders, as the shop's web page lists them. Its content is the web page; only the page itself is part of the app. */
public class RegularOrderFragment extends WebViewWithControlsFragment {
}
