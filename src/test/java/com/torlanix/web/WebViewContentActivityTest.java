/*
 * Checks how the web content screen hosts its web fragment. It covers the URL and auth cookie the
 * screen loads, back navigation through the web history, a progress bar driven by the
 * WebViewClient callbacks, and a third-party login page that stores a token, closes and posts a
 * sticky event. setUp gives each test the same starting point by pointing the URL config at a test
 * website domain and clearing the launcher's activity list. tearDown removes sticky events and
 * clears the cookie store, because both are reached through shared instances that would otherwise
 * carry state into the next test.
 */
package com.torlanix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlanix.R;
import com.torlanix.data.DataConfigBuilder;
import com.torlanix.module.login.fragments.LoginThirdPartyReadyWebFragment;
import com.torlanix.module.login.models.ThirdPartyLoginEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.cache.PreferenceCache;
import app.shell.config.UrlConfig;
import app.shell.core.storage.prefs.CookieStore;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class WebViewContentActivityTest {

    /**
     * This URL is on the website domain configured in setUp, so the cookie checks query that
     * domain's root.
     */
    private static final String PAGE = "https://shop.test/v2/official/abc";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        app.shell.core.launch.AppLauncher.activities.clear(); // each test is a new process
        UrlConfig.setDataConfig(new DataConfigBuilder(1).websiteDomain("shop.test").build());
    }

    @After
    public void tearDown() {
        // Removes the ThirdPartyLoginEvent the login test posts, so a later lookup of sticky
        // events starts empty.
        EventBus.getDefault().removeAllStickyEvents();
        CookieStore.getInstance(context).prefs.edit().clear().commit();
    }

    private ActivityController<WebViewContentActivity> start(Intent intent) {
        return Robolectric.buildActivity(WebViewContentActivity.class, intent).setup();
    }

    private WebViewWithControlsFragment fragmentOf(WebViewContentActivity activity) {
        // The fragment is found by its container id. The login test relies on this lookup
        // returning the subclass it asked for.
        return (WebViewWithControlsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.web_view_content_frame);
    }

    @Test
    public void loadsTheUrlWithTheLoginCookie() {
        // The token is stored before the activity starts, so it is already in place when the
        // activity sets its cookies.
        CookieStore.getInstance(context).prefs.edit().putString("com.torlanix.cookie.auth", "token123").commit();

        WebViewContentActivity activity = start(WebViewContentActivity.newIntent(context, PAGE, null)).get();

        WebView webView = fragmentOf(activity).getWebView();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        String cookie = CookieManager.getInstance().getCookie("https://shop.test/");
        assertNotNull(cookie);
        // Uses contains rather than equals, because other cookies may share the same header
        // string.
        assertTrue(cookie, cookie.contains("auth=token123"));
    }

    @Test
    public void backGoesBackInTheWebViewFirstThenCloses() {
        WebViewContentActivity activity = start(WebViewContentActivity.newIntent(context, PAGE, null)).get();
        WebView webView = fragmentOf(activity).getWebView();
        // Two history entries give the web view one step back to take.
        shadowOf(webView).pushEntryToHistory(PAGE);
        shadowOf(webView).pushEntryToHistory("https://shop.test/v2/second");

        // The first back press moves the web view to the previous entry and keeps the activity
        // open. The second, with no history left, finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(PAGE, webView.getUrl());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theProgressBarShowsWhileAPageLoads() {
        WebViewContentActivity activity = start(WebViewContentActivity.newIntent(context, PAGE, null)).get();
        WebView webView = fragmentOf(activity).getWebView();
        View progress = activity.findViewById(R.id.web_view_with_controls_progress);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The client callbacks are called directly, so no page actually loads.
        client.onPageStarted(webView, PAGE, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, PAGE);
        assertEquals(View.GONE, progress.getVisibility());
        // A false result leaves this URL to load inside the web view itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://shop.test/v2/other"));
    }

    @Test
    public void thirdPartyLoginPageSavesTheTokenClosesAndPostsTheEvent() {
        // Passing a fragment class makes the activity host that subclass instead of the plain web
        // fragment, and the toolbar is hidden for it.
        Intent intent = WebViewContentActivity.newIntent(context, "https://shop.test/v2/Login/ThirdpartyOAuth",
                LoginThirdPartyReadyWebFragment.class);
        WebViewContentActivity activity = start(intent).get();
        WebViewWithControlsFragment fragment = fragmentOf(activity);
        assertTrue(fragment instanceof LoginThirdPartyReadyWebFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.web_view_content_toolbar).getVisibility());

        WebView webView = fragment.getWebView();
        // Hands the success URL to the client as a navigation. Its access_token query value is
        // what ends up saved.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "https://shop.test/v2/Login/ThirdpartyOAuthSuccess?code=1&access_token=tok42");
        // Saving the token, finishing the activity and posting the event only happen once the main
        // looper is idled.
        ShadowLooper.idleMainLooper();

        assertEquals("tok42", PreferenceCache.getInstance().accessToken);
        assertTrue(activity.isFinishing());
        assertNotNull(EventBus.getDefault().getStickyEvent(ThirdPartyLoginEvent.class));
    }

    @Test
    public void withoutLoginTheWebViewGetsNoAuthCookie() {
        // A stale auth cookie is planted before the activity starts, while the cookie store holds
        // no token.
        CookieManager.getInstance().setCookie("https://shop.test", "auth=old; path=/");

        WebViewContentActivity activity = start(WebViewContentActivity.newIntent(context, PAGE, null)).get();

        String cookie = CookieManager.getInstance().getCookie("https://shop.test/");
        // Passes if there is no cookie at all, or one without the old value. The message shows
        // whatever cookie was found.
        assertTrue(String.valueOf(cookie), cookie == null || !cookie.contains("auth=old"));
        assertEquals(PAGE, shadowOf(fragmentOf(activity).getWebView()).getLastLoadedUrl());
    }
}
