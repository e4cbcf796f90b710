/*
 * Follows a torlanixref link through the app under Robolectric against the stub backend.
 * DeepLinkActivity hands off to WelcomePageActivity, which starts MainActivity with the same link,
 * and MainActivity opens the screen the link's host names. Each activity is built by hand from the
 * intent the one before asked for, and settle lets its network calls finish.
 */
package com.torlanix;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.torlanix.stub.ShopBackend;
import com.torlanix.web.WebViewContentActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {
    private static ShopBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShopBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Each test is a new process: no activity of an earlier test is still on the app's stack. */
    @Before
    public void newProcess() {
        app.shell.core.launch.AppLauncher.activities.clear();
    }

    @Test
    public void aRefLinkGoesThroughTheLauncherToTheScreenItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String page = "https://shop14519.torlanix.example/v2/Official/Info";
        // The page URL is encoded, so its slashes and colon stay inside the query value. The final
        // screen gets it back decoded in the extra of the same name.
        Uri link = Uri.parse("torlanixref://routingWebViewContentActivity?com.torlanix.extra.url=" + Uri.encode(page));

        Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomePageActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomePageActivity launcher = Robolectric.buildActivity(WelcomePageActivity.class, welcome).setup().get();
        AppRun.settle();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        // The launcher passes the link on unchanged as the intent's data.
        assertEquals(link, main.getData());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        AppRun.settle();

        // Only MainActivity resolves the route, starting WebViewContentActivity with the page as
        // its URL extra.
        Intent screen = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewContentActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(page, screen.getStringExtra("com.torlanix.extra.url"));
    }
}
