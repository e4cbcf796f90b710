package com.torlanix.web;

/** A member's store bookings, as the shop's web page shows them. Its content is the web page. */
public class MyLocationBooksFragment extends WebViewWithControlsFragment {
}
