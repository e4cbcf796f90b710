/*
 * Fills the shop's third-party account form inside the login host, presses login and follows each
 * result. A known account with a member logs in at once, and a wrong password brings up the
 * resource's error text. An account with no member goes on to a phone check and its SMS code
 * before the login completes. Every test shares one ShopBackend started for the class.
 */
package com.torlanix.module.login.fragments;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.torlanix.AppRun;
import com.torlanix.module.login.LoginMainActivity;
import com.torlanix.module.login.R;
import com.torlanix.module.login.checksum.LoginChecksumFragment;
import com.torlanix.module.login.LoginScreens;
import com.torlanix.stub.ShopBackend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.NavigateManager;

import static com.torlanix.module.login.LoginScreens.authCookie;
import static com.torlanix.module.login.LoginScreens.click;
import static com.torlanix.module.login.LoginScreens.confirmDialog;
import static com.torlanix.module.login.LoginScreens.dialogMessage;
import static com.torlanix.module.login.LoginScreens.lastSms;
import static com.torlanix.module.login.LoginScreens.screen;
import static com.torlanix.module.login.LoginScreens.start;
import static com.torlanix.module.login.LoginScreens.typePhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Logging in with the shop's third-party account form, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginThirdPartyFragmentTest {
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

    /** The login host showing the shop account form, as it does for a shop without a sign-in page. */
    private static LoginThirdPartyFragment form(LoginMainActivity activity, String account, String password) throws InterruptedException {
        // Replaces whatever the host shows, with no argument bundle, and settles so that screen()
        // returns the form.
        NavigateManager.getInstance().navigator.replaceContentFragment(new LoginThirdPartyFragment(), null);
        AppRun.settle();
        LoginThirdPartyFragment form = (LoginThirdPartyFragment) screen(activity);
        form.accountInput.setText(account);
        form.passwordInput.setText(password);
        // The click happens here, so callers only check what followed it.
        click(form.loginButton);
        return form;
    }

    @Test
    public void anAccountWithAMemberLogsItsMemberIn() throws Exception {
        LoginMainActivity activity = start();
        // The helper's click has already logged in, so only the outcome is checked.
        form(activity, "px-ming", "pxpass99");

        assertTrue(authCookie().length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        LoginMainActivity activity = start();
        form(activity, "px-ming", "pxpass98");

        // Compared with the string resource, not literal text, so the check holds whatever the
        // resource's wording.
        assertEquals(activity.getString(R.string.login_thirdparty_account_password_err), dialogMessage());
        assertEquals("", authCookie());
    }

    @Test
    public void anAccountWithoutAMemberGetsOneWithAVerifiedPhone() throws Exception {
        LoginMainActivity activity = start();
        form(activity, "px-newbie", "pxnew123");
        // An account with no member is not refused; it is sent on to the phone check.
        assertTrue(screen(activity) instanceof LoginThirdPartyPhoneVerifyFragment);

        typePhone(activity, "0966777888");
        click(activity.findViewById(R.id.login_thirdparty_phoneverify_nextstep));
        // The code screen is read only after this dialog is confirmed.
        confirmDialog();
        LoginChecksumFragment checksum = (LoginChecksumFragment) screen(activity);
        checksum.onActivityResult(2, Activity.RESULT_OK,
                new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, lastSms(backend, "+886966777888")));
        // Here next completes the login at once, with no password screen, unlike the new-phone
        // registration in LoginChecksumFragmentTest.
        click(checksum.mBtnNext);

        assertTrue(authCookie().length() > 0);
        assertTrue(activity.isFinishing());
    }
}
