/*
 * Opens the cart's pay page in a PayReadyFragment, once from MainActivity's routing link and twice
 * in WebViewContentActivity, and checks what the fragment does around it. The page itself is read
 * with fetch, and the WebView client's callbacks are called by hand. Values found in the page are
 * passed to onClickPaymentButton. One test pays the cart through the backend, so @After refills
 * the guest cart from the seeded lines.
 */
package com.torlanix.module.shoppingcart.ui.payready;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import com.torlanix.AppRun;
import com.torlanix.MainActivity;
import com.torlanix.stub.ShopBackend;
import com.torlanix.web.WebViewContentActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import app.shell.config.UrlConfig;
import app.shell.shoppingcart.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayReadyFragmentTest {
    /**
     * Static and shared: a guest cart one test pays stays empty unless refillCart puts it back.
     */
    private static ShopBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShopBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Puts the seeded guest cart back, for a test that paid it. */
    @After
    public void refillCart() {
        // deepCopy gives the guest cart its own array, so paying it never empties the seeded lines
        // it is copied from.
        backend.data.getAsJsonObject("carts").add("guest", backend.data.getAsJsonObject("cart").getAsJsonArray("lines").deepCopy());
    }

    @Test
    public void theCartsPayPageHandsGooglePayToTheAppWhichSaysItIsNotAvailable() throws Exception {
        String payUrl = UrlConfig.getBaseUrl() + "/Pay?k=7f3a9c2e";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("torlanixref://routingShoppingCart?com.torlanix.extra.url=" + Uri.encode(payUrl)))).setup().get();
        AppRun.settle();

        PayReadyFragment fragment = (PayReadyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        WebView webView = fragment.getWebView();
        assertEquals(payUrl, shadowOf(webView).getLastLoadedUrl());
        // Once the pay page is open, the base URL carries trace-fr=direct; the finish page test
        // checks that it goes away.
        assertTrue(CookieManager.getInstance().getCookie(UrlConfig.getBaseUrl()).contains("trace-fr=direct"));

        // the page the WebView loads: the cart (890 + 2 x 390), 85折 for 3 items (-251), shipping 60
        String page = fetch(payUrl, null);
        // 890 + 2 × 390 is 1670; less 251 and plus 60 gives the 1479 checked here and again in the
        // process data.
        assertTrue(page, page.contains("Total $1479"));
        Matcher data = Pattern.compile("data-pay-process=\"([^\"]*)\"").matcher(page);
        assertTrue(data.find());
        // The attribute holds HTML-escaped JSON, so each &quot; becomes a double quote before it
        // is handed on as process data.
        String payProcessData = data.group(1).replace("&quot;", "\"");

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Started then finished, in the order a load calls them; after these the step tab shows.
        client.onPageStarted(webView, payUrl, null);
        client.onPageFinished(webView, payUrl);
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.cl_shoppingcart_step_tab).getVisibility());

        // Passes the page's own process data, so the TotalPayment of 1479 the view model keeps
        // comes from the page.
        fragment.onClickPaymentButton(payProcessData, "GooglePay");
        AppRun.settle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The GooglePay choice ends in this dialog, yet the process data is still stored, as the
        // next check shows.
        assertEquals(activity.getString(R.string.shoppingcart_google_pay_not_available), shadowOf(dialog).getMessage());
        assertTrue(fragment.getViewModel().getProcessData().getPayProcessData().contains("\"TotalPayment\":1479"));
    }

    /** The pay page {@code payUrl} in the web page screen, as the cart opens it. */
    private static PayReadyFragment openPayPage(String payUrl) throws Exception {
        // newIntent names PayReadyFragment as the fragment the web page screen hosts in
        // web_view_content_frame.
        WebViewContentActivity activity = Robolectric.buildActivity(WebViewContentActivity.class,
                WebViewContentActivity.newIntent(RuntimeEnvironment.getApplication(), payUrl, PayReadyFragment.class))
                .setup().get();
        AppRun.settle();
        return (PayReadyFragment) activity.getSupportFragmentManager().findFragmentById(com.torlanix.R.id.web_view_content_frame);
    }

    @Test
    public void afterPayingTheFinishPageEndsTheWebSessionAndBackAsksBeforeGoingHome() throws Exception {
        String payUrl = UrlConfig.getBaseUrl() + "/Pay?k=7f3a9c2e";
        PayReadyFragment fragment = openPayPage(payUrl);
        WebViewContentActivity activity = (WebViewContentActivity) fragment.requireActivity();
        WebView webView = fragment.getWebView();

        // the page's credit card form pays the cart, and the answer goes on to the finish page
        String paid = fetch(UrlConfig.getBaseUrl() + "/Pay/Submit", "k=7f3a9c2e&payType=CreditCard");
        // The order code is TG followed by digits; the capture keeps the relative path, which is
        // joined to the base URL below.
        Matcher finish = Pattern.compile("href=\"(/Pay/Finish\\?TradesOrderCode=TG\\d+)\"").matcher(paid);
        assertTrue(paid, finish.find());
        String finishUrl = UrlConfig.getBaseUrl() + finish.group(1);
        assertTrue(fetch(finishUrl, null).contains("Paid $1479 by CreditCard"));
        // Paying used up the guest cart, which @After puts back.
        assertTrue(fetch(payUrl, null).contains("Your cart is empty."));

        webView.loadUrl(finishUrl);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, finishUrl, null);
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.cl_shoppingcart_step_tab).getVisibility());
        String cookies = CookieManager.getInstance().getCookie(UrlConfig.getBaseUrl());
        // getCookie may return null once no cookie is left, so a null and a cookie string without
        // trace-fr both pass.
        assertTrue(String.valueOf(cookies), cookies == null || !cookies.contains("trace-fr"));

        // Back on the finish page asks first; the dialog is found by its fragment tag.
        activity.onBackPressed();
        AppRun.settle();
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("com.torlanix.dialogs.alertDialog");
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) alert.getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // assertEquals on the whole flag set means no other flag may be added.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void thePaymentBridgeIgnoresPagesOfAnotherHost() throws Exception {
        String payUrl = UrlConfig.getBaseUrl() + "/Pay?k=7f3a9c2e";
        PayReadyFragment fragment = openPayPage(payUrl);
        WebView webView = fragment.getWebView();

        // The page now started is on another host, so the payment click after it must be ignored.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://pay.elsewhere.example/Pay?k=7f3a9c2e", null);
        fragment.onClickPaymentButton("{\"ShoppingCartV2\":{\"TotalPayment\":1}}", "GooglePay");
        AppRun.settle();

        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // The process data stays empty, so nothing from that click reached the view model.
        assertEquals("", fragment.getViewModel().getProcessData().getPayProcessData());
    }

    /** The page at {@code url}: a GET, or a form POST of {@code form}. */
    private static String fetch(String url, String form) throws Exception {
        // Only https URLs work here, since the connection is cast to HttpsURLConnection.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        // trusts the backend's certificate as the app does: through the trust store its start named
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the default trust store.
        trust.init((KeyStore) null);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        connection.setSSLSocketFactory(ssl.getSocketFactory());
        if (form != null) {
            // Method and doOutput are set before getOutputStream, and the body is written and
            // closed before getResponseCode reads the answer.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws for a status of 400 or more, so the error stream is read instead
        // and its page still comes back as text.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
