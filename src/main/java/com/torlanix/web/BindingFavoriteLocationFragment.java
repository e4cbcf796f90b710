package com.torlanix.web;

/** The shop's web page where a member binds a favourite store. Its content is the web page; only the page itself is part of the app. */
public class BindingFavoriteLocationFragment extends WebViewWithControlsFragment {
}
