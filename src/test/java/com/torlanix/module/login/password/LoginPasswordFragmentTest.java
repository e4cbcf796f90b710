/*
 * Logs in with a phone and password and checks the outcomes. A right password sets the auth
 * cookie, login tracking and the logged-in state, then closes the activity; a wrong one gives a
 * dialog and no cookie. Network errors are forced by emptying a member entry or stopping the
 * backend. The lockout after five wrong passwords is then cleared through the forgotten-password
 * reset by SMS code. The backend is shared by the class, so each test undoes its changes to it.
 */
package com.torlanix.module.login.password;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torlanix.base.views.custom.CustomInputTextLayout;
import com.torlanix.module.login.LoginMainActivity;
import com.torlanix.module.login.R;
import com.torlanix.module.login.checksum.LoginChecksumFragment;
import com.torlanix.module.login.fragments.LoginRegisterFragment;
import com.torlanix.module.login.LoginScreens;
import com.torlanix.stub.ShopBackend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.common.tracking.LoginTracking;
import app.main.base.state.LoginStateHolder;
import app.member.zone.MemberZoneDataSaver;

import static com.torlanix.module.login.LoginScreens.authCookie;
import static com.torlanix.module.login.LoginScreens.click;
import static com.torlanix.module.login.LoginScreens.codeOf;
import static com.torlanix.module.login.LoginScreens.confirmDialog;
import static com.torlanix.module.login.LoginScreens.dialogMessage;
import static com.torlanix.module.login.LoginScreens.lastSms;
import static com.torlanix.module.login.LoginScreens.pickCountry;
import static com.torlanix.module.login.LoginScreens.screen;
import static com.torlanix.module.login.LoginScreens.start;
import static com.torlanix.module.login.LoginScreens.typePhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in with a phone and its password, and resetting a forgotten one, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordFragmentTest {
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

    /** The login main screen with the member's phone, then the password screen it leads to. */
    private static LoginPasswordFragment passwordScreen(LoginMainActivity activity, String phone) throws InterruptedException {
        typePhone(activity, phone);
        click(activity.findViewById(R.id.id_btn_login));
        return (LoginPasswordFragment) screen(activity);
    }

    /**
     * Sets the text and clicks as one step, used for each attempt in the lockout loop.
     */
    private static void submit(LoginPasswordFragment screen, String password) throws InterruptedException {
        screen.passwordInput.setText(password);
        click(screen.submitButton);
    }

    @Test
    public void theRightPasswordLogsTheMemberInAndClosesTheLogin() throws Exception {
        LoginMainActivity activity = start();
        // Typed with dashes here and without them in the next tests; both reach the same password
        // screen.
        LoginPasswordFragment password = passwordScreen(activity, "0912-345-678");
        assertEquals("Password", password.passwordInput.label.getText().toString());
        submit(password, "ming2024");

        assertTrue(authCookie().length() > 0);
        assertTrue(LoginTracking.isLoggedIn());
        // Boxed so assertEquals compares two Integer objects with equals.
        assertEquals(Integer.valueOf(LoginStateHolder.LOGGED_IN), LoginStateHolder.state.getValue());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        LoginMainActivity activity = start();
        submit(passwordScreen(activity, "0912345678"), "ming2025");

        assertEquals("The password is wrong.", dialogMessage());
        assertEquals("", authCookie());
    }

    @Test
    public void aLoginTheShopCannotAnswerSaysSo() throws Exception {
        LoginMainActivity activity = start();
        LoginPasswordFragment password = passwordScreen(activity, "0912345678");
        JsonArray members = backend.data.getAsJsonArray("members");
        // Swaps the first member entry for an empty object so the login gets an answer it cannot
        // use; set returns the old entry for the restore.
        JsonElement first = members.set(0, new JsonObject());
        submit(password, "ming2024");
        // Restored before the assertion, so a failing check cannot leave the shared backend broken
        // for later tests.
        members.set(0, first);
        assertEquals(activity.getString(R.string.login_main_network_error), dialogMessage());

        confirmDialog();
        // A stopped backend must give the same network error text as an unusable answer.
        backend.stop();
        try {
            submit(password, "ming2024");
        } finally {
            // Runs even if submit throws, and reassigns the static field so later tests and
            // @AfterClass use the new backend.
            backend = ShopBackend.start();
        }
        assertEquals(activity.getString(R.string.login_main_network_error), dialogMessage());
    }

    @Test
    public void fiveWrongPasswordsLockTheAccountUntilAForgottenPasswordIsResetWithThePhonesCode() throws Exception {
        LoginMainActivity activity = start();
        pickCountry(activity, "Malaysia");
        LoginPasswordFragment password = passwordScreen(activity, "123 456 789");
        // Five wrong passwords, wrong0pw to wrong4pw; the sixth try uses the right password and is
        // still refused.
        for (int i = 0; i < 5; i++) {
            submit(password, "wrong" + i + "pw");
        }
        submit(password, "tanwei88");
        assertTrue(dialogMessage().startsWith("Too many wrong passwords"));
        assertEquals("", authCookie());

        confirmDialog();
        click(activity.findViewById(R.id.login_password_forget));
        // Confirmed before the code screen is read.
        confirmDialog();
        LoginChecksumFragment checksum = (LoginChecksumFragment) screen(activity);
        ((CustomInputTextLayout) activity.findViewById(app.core.module.login.R.id.id_et_checksum))
                .setText(codeOf(lastSms(backend, "+60123456789")));
        // The code from the SMS to the +60 form of the number, spaces dropped, was typed into the
        // field, so next sends it.
        click(checksum.mBtnNext);
        LoginRegisterFragment newPassword = (LoginRegisterFragment) screen(activity);
        newPassword.passwordInput.setText("tanwei99");
        // Set on the field directly rather than by a click.
        newPassword.optInChecked = true;
        JsonArray members = backend.data.getAsJsonArray("members");
        // The first finish hits the broken member entry and fails; the second, after the restore,
        // succeeds, so the entered password and code survive a failed try.
        JsonElement first = members.set(0, new JsonObject());
        click(newPassword.finishButton);
        members.set(0, first);
        assertEquals(activity.getString(R.string.login_main_network_error), dialogMessage());
        click(newPassword.finishButton);

        assertTrue(authCookie().length() > 0);
        assertTrue(activity.isFinishing());
        // After the reset, the member zone preferences hold no isPasswordReset key.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(MemberZoneDataSaver.PREFS, 0)
                .contains("isPasswordReset"));
    }
}
