package com.torlanix.web;

/** A member's questions to the shop, as the shop's web page lists them. Its content is the web page; only the page itself is part of the app. */
public class QuestionFragment extends WebViewWithControlsFragment {
}
