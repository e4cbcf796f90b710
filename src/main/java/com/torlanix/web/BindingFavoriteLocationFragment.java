package com.torlanix.web;

/** The shop's web page where a member binds a favourite store. Its content is the web page. */
public class BindingFavoriteLocationFragment extends WebViewWithControlsFragment {
}
