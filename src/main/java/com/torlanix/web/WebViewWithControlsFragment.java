/*
 * Shows a page of the shop's website in a WebView inside a fragment. onCreate takes the address
 * from the arguments, onCreateView builds the view and gives the WebView its settings and clients,
 * and onActivityCreated either restores the WebView's saved history or sets the login cookie and
 * loads the address. ControlsWebViewClient holds a link back to the fragment so it can show and
 * hide the progress bar, while TitleChromeClient passes page titles to the host activity. The
 * WebView follows the fragment's pause and resume, and it is destroyed with the view; after that
 * mWebView is null, which is why every method checks it first.
 */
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
import app.shell.core.rx.CompositeDisposableHelper;
import app.shell.util.CollectionUtils;

/**
 * A page of the shop's website in a WebView with a progress bar; the address comes from {@link #EXTRA_URL}, the login
 * cookie goes with it, and back walks the WebView's history first. Subclasses give their own client.
 */
public class WebViewWithControlsFragment extends Fragment {

    /**
     * The argument key for the address; WebViewContentActivity uses the same key for its intent
     * extra.
     */
    public static final String EXTRA_URL = "com.torlanix.extra.url";

    private static final String TAG = "WebViewWithControls";

    /** Dropped when the page is destroyed. */
    public final CompositeDisposableHelper mCompositeDisposableHelper = new CompositeDisposableHelper();

    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    protected String mUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The argument is read only while mUrl is still unset, so a value a subclass has already
        // put in the protected field is kept.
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
            // Adds the app's user-agent tag after the WebView's default string instead of
            // replacing it.
            settings.setUserAgentString(settings.getUserAgentString() + " " + CollectionUtils.userAgent);
        }
        WebViewClient client = createWebViewClient();
        // Only a ControlsWebViewClient gets the back-link; a subclass that returns some other
        // client loses the progress bar handling.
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
        // restoreState returns null when the bundle holds no WebView state. After a rotation, for
        // example, the history comes back and the address is not loaded again; otherwise the code
        // falls through to a fresh load.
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
        // The WebView is paused before super, the reverse of the order in onResume.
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
            // The field is cleared so that loadUrl, handleBackPress and getWebView see null rather
            // than a destroyed WebView.
            mWebView = null;
        }
        mProgressBar = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // This is done in onDestroy rather than onDestroyView, so work held in the helper survives
        // a rebuild of the view.
        mCompositeDisposableHelper.compositeDisposable.clear();
        super.onDestroy();
    }

    /**
     * Subclasses override this to supply their own client; extending ControlsWebViewClient keeps
     * the progress bar working.
     */
    public WebViewClient createWebViewClient() {
        return new ControlsWebViewClient();
    }

    /** Null when its view is not made or already destroyed. */
    @Nullable
    public WebView getWebView() {
        return mWebView;
    }

    public boolean hasUrl() {
        return mUrl != null && !mUrl.isEmpty();
    }

    public void loadUrl() {
        // Does nothing before the view exists, after it is destroyed, or when the address is null
        // or empty.
        if (mWebView == null || !hasUrl()) {
            return;
        }
        // The cookie is set first so that the very first request already carries it.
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

    /** Answers whether this page took the back press. */
    public boolean onBackPressed() {
        // Delegates so that a subclass can override either method.
        return handleBackPress();
    }

    /** False when there is no history, so the host may close. */
    public boolean handleBackPress() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** Ends the cookie there when logged out. */
    private void syncLoginCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are allowed for this WebView only, not for every WebView.
        cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        String cookie = CollectionUtils.getCookie(requireContext());
        if (cookie.isEmpty()) {
            // When logged out, the auth cookie is overwritten with an expiry in the past, so a
            // login left from before is dropped.
            cookie = "auth=; expires=Thu, 01 Jan 1970 00:00:00 GMT";
        }
        cookieManager.setCookie(UrlConfig.getCookieDomain(), cookie + "; path=/");
        // The same cookie goes to both domains; the copy marked secure is sent only over https.
        cookieManager.setCookie(UrlConfig.getSecureCookieDomain(), cookie + "; path=/; secure");
        // Writes the cookies to storage now so they are not lost if the process ends.
        cookieManager.flush();
    }

    /** Only when the host is a {@link WebViewContentActivity}. */
    private class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            FragmentActivity activity = getActivity();
            // The title is ignored when it is null or when the host is any other activity.
            if (activity instanceof WebViewContentActivity && title != null) {
                activity.setTitle(title);
            }
        }
    }

    /** Keeps the website in the WebView; other schemes (tel:, mailto:, apps) go to the app that takes them. */
    public static class ControlsWebViewClient extends WebViewClient {

        /**
         * Set by onCreateView; it stays null for a client made anywhere else, so both page
         * callbacks check it.
         */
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
            // A missing scheme, as in a relative link, and the web schemes are left to the
            // WebView: returning false lets it load them.
            if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                    || scheme.equalsIgnoreCase("about") || scheme.equalsIgnoreCase("data")
                    || scheme.equalsIgnoreCase("javascript")) {
                return false;
            }
            try {
                // Any other scheme, such as "tel:", is handed to whichever app handles ACTION_VIEW
                // for it.
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // When no app takes the link it is only logged, and true is still returned so the
                // WebView does not try to load it.
                Log.w(TAG, "no app opens " + url, e);
            }
            return true;
        }
    }
}
