package com.torlanix.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torlanix.R;

import app.shell.config.UrlConfig;
import app.shell.core.rx.LoginAuthHelper;
import app.shell.util.CollectionUtils;

/**
 * A page of the shop's website in a WebView, with a progress bar while a page loads. The address comes from the
 * argument {@link #EXTRA_URL}; the member's login cookie goes with it, and back goes back in the WebView's history
 * first. Subclasses watch the pages through their own {@link ControlsWebViewClient} ({@link #createWebViewClient()}).
 */
public class WebViewWithControlsFragment extends Fragment {

    /** The argument that holds the address of the page to show. */
    public static final String EXTRA_URL = "com.torlanix.extra.url";

    private static final String TAG = "WebViewWithControls";

    /** The requests this page starts; dropped when it is destroyed. */
    public final LoginAuthHelper mCompositeDisposableHelper = new LoginAuthHelper();

    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    /** The address of the page to show. */
    protected String mUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (mUrl == null && getArguments() != null) {
            mUrl = getArguments().getString(EXTRA_URL);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view_with_controls_fragment, container, false);
        mWebView = view.findViewById(R.id.web_view_with_controls_webview);
        mProgressBar = view.findViewById(R.id.web_view_with_controls_progress);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (CollectionUtils.userAgent != null) {
            settings.setUserAgentString(settings.getUserAgentString() + " " + CollectionUtils.userAgent);
        }
        WebViewClient client = createWebViewClient();
        if (client instanceof ControlsWebViewClient) {
            ((ControlsWebViewClient) client).fragment = this;
        }
        mWebView.setWebViewClient(client);
        mWebView.setWebChromeClient(new TitleChromeClient());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && mWebView != null && mWebView.restoreState(savedInstanceState) != null) {
            return;
        }
        loadUrl();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebView != null) {
            mWebView.saveState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        mProgressBar = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mCompositeDisposableHelper.disposables.clear();
        super.onDestroy();
    }

    /** The client that watches this page's WebView; subclasses return their own {@link ControlsWebViewClient}. */
    public WebViewClient createWebViewClient() {
        return new ControlsWebViewClient();
    }

    /** This page's WebView, or null when its view is not made or already destroyed. */
    @Nullable
    public WebView getWebView() {
        return mWebView;
    }

    public boolean hasUrl() {
        return mUrl != null && !mUrl.isEmpty();
    }

    /** Loads {@link #mUrl}, with the member's login cookie set for the shop's website. */
    public void loadUrl() {
        if (mWebView == null || !hasUrl()) {
            return;
        }
        syncLoginCookie();
        mWebView.loadUrl(mUrl);
    }

    public void showLoading() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /** The host's back press: answers whether this page took it. */
    public boolean onBackPressed() {
        return handleBackPress();
    }

    /** Goes back one page in the WebView's history; answers false when there is none, so the host may close. */
    public boolean handleBackPress() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** Gives the WebView the app's login cookie ("auth") for the shop's website, or ends it there when logged out. */
    private void syncLoginCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        String cookie = CollectionUtils.getCookie(requireContext());
        if (cookie.isEmpty()) {
            cookie = "auth=; expires=Thu, 01 Jan 1970 00:00:00 GMT";
        }
        cookieManager.setCookie(UrlConfig.getCookieDomain(), cookie + "; path=/");
        cookieManager.setCookie(UrlConfig.getSecureCookieDomain(), cookie + "; path=/; secure");
        cookieManager.flush();
    }

    /** Shows the page's title in the host's toolbar when the host is a {@link WebViewContentActivity}. */
    private class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            FragmentActivity activity = getActivity();
            if (activity instanceof WebViewContentActivity && title != null) {
                activity.setTitle(title);
            }
        }
    }

    /**
     * Shows the progress bar while a page loads, keeps the website's pages in the WebView and hands links of other
     * schemes (tel:, mailto:, other apps) to the app that takes them.
     */
    public static class ControlsWebViewClient extends WebViewClient {

        @Nullable
        WebViewWithControlsFragment fragment;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (fragment != null) {
                fragment.showLoading();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (fragment != null) {
                fragment.hideLoading();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                    || scheme.equalsIgnoreCase("about") || scheme.equalsIgnoreCase("data")
                    || scheme.equalsIgnoreCase("javascript")) {
                return false;
            }
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no app opens " + url, e);
            }
            return true;
        }
    }
}
