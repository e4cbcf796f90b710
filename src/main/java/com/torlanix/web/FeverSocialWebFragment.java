package com.torlanix.web;

/** The shop's social (Fever) web page. Its content is the web page; only the page itself is part of the app. */
public class FeverSocialWebFragment extends WebViewWithControlsFragment {
}
