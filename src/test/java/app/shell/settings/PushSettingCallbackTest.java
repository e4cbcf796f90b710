/*
 * Checks, against the stub shop backend, that the order-updates push switch is turned back when
 * its save cannot reach the backend. The backend starts once for the class, and the test stops it
 * midway.
 */
package app.shell.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlanix.AppRun;
import com.torlanix.stub.ShopBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.torlanix.settings.SettingsFragmentTest.checked;
import static com.torlanix.settings.SettingsFragmentTest.layOut;
import static com.torlanix.settings.SettingsFragmentTest.openSettings;
import static com.torlanix.settings.SettingsFragmentTest.row;
import static org.junit.Assert.assertTrue;

/** A push switch the backend could not save is turned back. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingCallbackTest {
    private static ShopBackend backend;
    /**
     * This keeps the class teardown from stopping a backend the test has already stopped.
     */
    private static boolean stopped;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShopBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        if (!stopped) {
            backend.stop();
        }
    }

    @Test
    public void aSwitchTheBackendDidNotSaveIsTurnedBack() throws Exception {
        RecyclerView list = openSettings();
        View orderUpdates = row(list, "Order updates", 0);
        assertTrue(checked(orderUpdates));

        // Stopping the backend makes the click's save fail. settle lets the request and its
        // callback run, and layOut lays the list out again before the row is read.
        backend.stop();
        stopped = true;
        orderUpdates.performClick();
        AppRun.settle();
        layOut(list);

        // The row is looked up again, since laying the list out again may bind it to a new view.
        assertTrue(checked(row(list, "Order updates", 0)));
    }
}
