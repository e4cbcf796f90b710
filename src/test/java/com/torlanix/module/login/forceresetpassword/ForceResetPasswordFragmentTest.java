/*
 * Covers a phone whose login click leads straight to the forced password reset. A new password
 * counts only after two checks: a too-short one keeps the button disabled, and one equal to the
 * old password is refused by dialog with no cookie set. Only a third, different password logs the
 * member in and finishes the activity.
 */
package com.torlanix.module.login.forceresetpassword;

import android.widget.Button;

import com.torlanix.module.login.LoginMainActivity;
import com.torlanix.module.login.R;
import com.torlanix.module.login.LoginScreens;
import com.torlanix.stub.ShopBackend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.torlanix.module.login.LoginScreens.authCookie;
import static com.torlanix.module.login.LoginScreens.click;
import static com.torlanix.module.login.LoginScreens.confirmDialog;
import static com.torlanix.module.login.LoginScreens.dialogMessage;
import static com.torlanix.module.login.LoginScreens.screen;
import static com.torlanix.module.login.LoginScreens.start;
import static com.torlanix.module.login.LoginScreens.typePhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A member who must change the password sets a new one, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ForceResetPasswordFragmentTest {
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
    public void aMemberWhoMustChangeThePasswordSetsANewOneAndIsLoggedIn() throws Exception {
        LoginMainActivity activity = start();
        typePhone(activity, "0922333444");
        click(activity.findViewById(R.id.id_btn_login));
        // The cast fails the test if this phone's login click leads to any other screen.
        ForceResetPasswordFragment reset = (ForceResetPasswordFragment) screen(activity);
        Button login = activity.findViewById(R.id.loginButton);
        assertEquals("New password (6 to 16 letters or digits)", reset.passwordInputBox.label.getText().toString());
        assertEquals("Set password and log in", login.getText().toString());

        // Five characters, one short of the 6 to 16 rule, so the button stays disabled and no
        // click can send it.
        reset.passwordInputBox.setText("old12");
        assertFalse(login.isEnabled());

        reset.passwordInputBox.setText("old12345");
        click(login);
        assertEquals("The new password must differ from the old one.", dialogMessage());
        assertEquals("", authCookie());
        // Dismisses the refusal so the next try starts with no dialog open.
        confirmDialog();

        // Eight characters like the refused password, so only the difference from the old one
        // decides the outcome.
        reset.passwordInputBox.setText("new12345");
        click(login);
        assertTrue(authCookie().length() > 0);
        assertTrue(activity.isFinishing());
    }
}
