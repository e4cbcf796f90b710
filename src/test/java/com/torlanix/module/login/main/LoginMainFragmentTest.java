/*
 * Exercises the login main screen's three ways out. A missing or wrongly shaped phone is refused
 * by dialog and the screen stays. The Facebook button starts Facebook's own activity for a result,
 * and a cancelled result hides the login image again. The shop-account button opens a sign-in page
 * whose answer is fed back to the page's WebViewClient to finish the login. One ShopBackend serves
 * the whole class.
 */
package com.torlanix.module.login.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.torlanix.module.login.LoginMainActivity;
import com.torlanix.module.login.R;
import com.torlanix.module.login.fragments.IndependentThirdPartyLoginWebFragment;
import com.torlanix.module.login.LoginScreens;
import com.torlanix.stub.ShopBackend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.shell.AppInitializer;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import static com.torlanix.module.login.LoginScreens.authCookie;
import static com.torlanix.module.login.LoginScreens.click;
import static com.torlanix.module.login.LoginScreens.dialogMessage;
import static com.torlanix.module.login.LoginScreens.screen;
import static com.torlanix.module.login.LoginScreens.start;
import static com.torlanix.module.login.LoginScreens.typePhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login main screen: the phone's rules, Facebook's own login, and the shop's sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class LoginMainFragmentTest {
    private static ShopBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShopBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void stopHost() {
        LoginScreens.stop();
    }

    @Test
    public void aMissingOrInvalidPhoneIsNotLookedUp() throws Exception {
        LoginMainActivity activity = start();
        // No phone is typed yet, so the empty case is checked first.
        click(activity.findViewById(R.id.id_btn_login));
        assertEquals("Please enter your mobile number.", dialogMessage());

        typePhone(activity, "02-2345-6789");
        click(activity.findViewById(R.id.id_btn_login));
        // This number has digits, so it fails the mobile rule rather than the empty check, and the
        // screen still stays.
        assertEquals("This is not a mobile number of +886.", dialogMessage());
        assertTrue(screen(activity) instanceof LoginMainFragment);
    }

    @Test
    public void facebookLoginOpensFacebooksOwnScreenAndACancelEndsIt() throws Exception {
        LoginMainActivity activity = start();
        click(activity.findViewById(R.id.id_btn_fb_login));

        // Robolectric records the started intent instead of opening Facebook, so the test reads it
        // back and answers it by hand.
        ShadowActivity.IntentForResult facebook = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        // The login image shows while Facebook's screen is open.
        assertEquals(View.VISIBLE, activity.getLoginImage().getVisibility());

        // Returning RESULT_CANCELED for that same intent lets the activity handle the cancel as if
        // Facebook's screen had closed.
        shadowOf(activity).receiveResult(facebook.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(View.GONE, activity.getLoginImage().getVisibility());
        assertEquals("", authCookie());
    }

    @Test
    public void theShopAccountSignsInOnTheShopsPage() throws Exception {
        LoginMainActivity activity = start();
        View shopAccount = activity.findViewById(R.id.id_btn_thirdparty_login);
        assertEquals(View.VISIBLE, shopAccount.getVisibility());
        click(shopAccount);
        IndependentThirdPartyLoginWebFragment page = (IndependentThirdPartyLoginWebFragment) screen(activity);
        WebView webView = page.getWebView();

        // the member signs in on the page, which sends the browser on with its token
        String signedIn;
        // Posts the sign-in form with the app's own OkHttp client to the URL the WebView was
        // given, rather than through the WebView itself.
        try (Response response = AppInitializer.instance.okHttpClient.newCall(new Request.Builder().url(webView.getUrl())
                .post(new FormBody.Builder().add("loginId", "px-ming").add("password", "pxpass99").build()).build()).execute()) {
            // Captures everything after url= up to the next double quote: the address the page
            // sends the browser on to.
            Matcher next = Pattern.compile("url=([^\"]+)").matcher(response.body().string());
            assertTrue(next.find());
            signedIn = next.group(1);
        }
        // True means the client handles that address itself instead of letting the WebView load
        // it, and that handling is what logs the member in.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, signedIn));
        com.torlanix.AppRun.settle();

        assertTrue(authCookie().length() > 0);
        assertTrue(activity.isFinishing());
    }
}
