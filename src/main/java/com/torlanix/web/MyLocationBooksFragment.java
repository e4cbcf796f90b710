package com.torlanix.web;

/** A member's store bookings, as the shop's web page shows them. Its content is the web page; only the page itself is part of the app. */
public class MyLocationBooksFragment extends WebViewWithControlsFragment {
}
