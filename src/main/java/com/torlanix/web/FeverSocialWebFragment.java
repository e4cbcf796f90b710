package com.torlanix.web;

/** The shop's social (Fever) web page. Its content is the web page. */
public class FeverSocialWebFragment extends WebViewWithControlsFragment {
}
