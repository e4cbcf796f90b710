/*
 * Opens the Facebook registration screen directly in the login host, types a phone and presses
 * next. The test then checks that the host is back on the login main screen and that no auth
 * cookie was set.
 */
package com.torlanix.module.login.facebooklogin;

import android.os.Bundle;

import com.torlanix.AppRun;
import com.torlanix.module.login.LoginMainActivity;
import com.torlanix.module.login.R;
import com.torlanix.module.login.main.LoginMainFragment;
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
import static com.torlanix.module.login.LoginScreens.screen;
import static com.torlanix.module.login.LoginScreens.start;
import static com.torlanix.module.login.LoginScreens.typePhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A Facebook member's phone, against the backend replacement, which cannot ask Facebook about a token and so
 * refuses every Facebook sign-in: the member goes back to the login main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FbLoginRegisterRegisterFragmentTest {
    /**
     * One backend for the whole class, started before the first test and stopped after the last.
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

    @After
    public void stopHost() {
        LoginScreens.stop();
    }

    @Test
    public void aFacebookSignInTheBackendCannotConfirmGoesBackToTheLogin() throws Exception {
        LoginMainActivity activity = start();
        Bundle args = new Bundle();
        // The fragment gets its verifyType from these arguments, here the Register value.
        args.putString("verifyType", "Register");
        NavigateManager.getInstance().navigator.replaceContentFragment(new FbLoginRegisterRegisterFragment(), args);
        // Called after the replace so the new screen is in place before typePhone looks for its
        // field.
        AppRun.settle();

        typePhone(activity, "0911222333");
        click(activity.findViewById(R.id.id_btn_next));

        // Both checks are needed: being back on the main screen alone would not show that no
        // session was made.
        assertTrue(screen(activity) instanceof LoginMainFragment);
        assertEquals("", authCookie());
    }
}
