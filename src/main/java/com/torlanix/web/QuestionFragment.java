package com.torlanix.web;

/** A member's questions to the shop, as the shop's web page lists them. Its content is the web page. */
public class QuestionFragment extends WebViewWithControlsFragment {
}
