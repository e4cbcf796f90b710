/*
 * Launches the welcome activity against a backend stub that is shared by the class, and checks
 * both outcomes. With a network, the activity loads the language, the currency rates and the
 * censor check. It then starts MainActivity with the from-welcome-page extra set to true, and
 * finishes. With no active network, it shows the offline dialog, starts nothing and keeps running.
 * The launcher's activity list is cleared before each test.
 */
package com.torlanix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.torlanix.stub.ShopBackend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomePageActivityTest {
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
    public void launcherLoadsTheShopAndOpensTheMainScreen() throws Exception {
        WelcomePageActivity activity = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        AppRun.settle();

        // The next started intent is the one the welcome page sent after its loading settled.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("com.torlanix.welcomepageactivity.from.welcomepage", false));
        assertTrue(activity.isFinishing());
        // All three load flags must be set, so none of the three loads was skipped on the way to
        // the main screen.
        assertTrue(activity.languageLoaded && activity.currencyRateLoaded && activity.censorChecked);
    }

    @Test
    public void withoutNetworkTheLauncherShowsTheOfflineDialogAndStays() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        WelcomePageActivity activity = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        AppRun.settle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's text must be the offline message string from the shell resources.
        assertEquals(activity.getString(app.shell.R.string.offline_network_disable_msg),
                shadowOf(dialog).getMessage().toString());
        // A null here means no activity was started at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
