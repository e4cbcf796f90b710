package com.torlanix.web;

/** The shop's web page for asking the shop a question. Its content is the web page. */
public class QuestionInsertFragment extends WebViewWithControlsFragment {
}
