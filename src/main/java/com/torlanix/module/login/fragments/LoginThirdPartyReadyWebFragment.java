/*
 * Hosts the third-party OAuth page in a web view and watches its navigation for the success URL.
 * When that URL carries a non-empty access_token, the token is stored in PreferenceCache, the host
 * activity is finished and a sticky ThirdPartyLoginEvent is posted, so subscribers that register
 * later still receive it. Back presses are swallowed on the success page. On creation,
 * ActivityHelper is disabled for the host, and the toolbar is hidden when the host is a
 * WebViewContentActivity.
 */
package com.torlanix.module.login.fragments;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlanix.module.login.models.ThirdPartyLoginEvent;
import com.torlanix.web.WebViewContentActivity;
import com.torlanix.web.WebViewWithControlsFragment;

import app.shell.ActivityHelper;
import app.cache.PreferenceCache;

public class LoginThirdPartyReadyWebFragment extends WebViewWithControlsFragment {

    @Override
    public WebViewClient createWebViewClient() {
        return new ThirdPartyWebViewClient();
    }

    public class ThirdPartyWebViewClient extends ControlsWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both substrings must appear; otherwise the URL is left to the parent client
            // unchanged.
            if (url.contains("/v2/Login/ThirdpartyOAuthSuccess") && url.contains("access_token")) {
                String token = getToken(url);
                if (!token.isEmpty()){
                    PreferenceCache.getInstance().accessToken = token;
                    getActivity().finish();
                    de.greenrobot.event.EventBus.getDefault().postSticky(new ThirdPartyLoginEvent());
                }

            }
            // Even after a token is captured, the loading decision still comes from the parent
            // client.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    // Returns the access_token value from the url, or an empty string if it is missing or malformed
    private String getToken(String url) {
        String token = "";
        // Example: for "...?x=1&access_token=abc" the piece "access_token=abc" splits into two
        // parts and gives "abc". Only the first piece that contains access_token is used; if it
        // splits into anything other than two parts, the result stays empty.
        String[] values = url.split("&");
        if (values.length > 0) {
            for (String value : values) {
                if (value.contains("access_token")) {
                    String[] keyValue = value.split("=");
                    if (keyValue.length == 2) {
                        token = keyValue[1];
                    }
                    break;
                }
            }
            return token;
        }
        return token;
    }

    // Consume the back press once the OAuth success page is shown
    @Override
    public boolean onBackPressed() {
        // Each getWebView() and getUrl() result is null-checked before contains is called, and the
        // OAuth success page consumes the press.
        if (getWebView() != null
                && getWebView().getUrl() != null
                && getWebView().getUrl().contains("/v2/Login/ThirdpartyOAuthSuccess")) {
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ActivityHelper is disabled for the host activity before the toolbar check.
        ActivityHelper.INSTANCE.setEnabled(this.getActivity(), false);

        if (this.getActivity() instanceof WebViewContentActivity) {
            ((WebViewContentActivity) this.getActivity()).hideToolbar();
        }
    }
}
