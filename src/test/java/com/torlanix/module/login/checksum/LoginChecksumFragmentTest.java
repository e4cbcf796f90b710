/*
 * Drives a new phone's registration through the login host. The phone typed on the main screen
 * leads to the code screen, where the code arrives either as an SMS result or typed into the
 * field. The next screen then takes the password. One ShopBackend serves every test, and each test
 * uses a different phone number. A finished registration must leave an auth cookie and a finishing
 * activity.
 */
package com.torlanix.module.login.checksum;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.torlanix.base.views.custom.CustomInputTextLayout;
import com.torlanix.module.login.LoginMainActivity;
import com.torlanix.module.login.R;
import com.torlanix.module.login.fragments.LoginRegisterFragment;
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
import static com.torlanix.module.login.LoginScreens.codeOf;
import static com.torlanix.module.login.LoginScreens.dialogMessage;
import static com.torlanix.module.login.LoginScreens.lastSms;
import static com.torlanix.module.login.LoginScreens.screen;
import static com.torlanix.module.login.LoginScreens.start;
import static com.torlanix.module.login.LoginScreens.typePhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Registering a new phone: the code it gets, then a password, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginChecksumFragmentTest {
    private static ShopBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShopBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * JUnit runs this after every test, failed or not, pairing it with the start() each test
     * makes.
     */
    @After
    public void stopHost() {
        LoginScreens.stop();
    }

    /** A new phone on the login main screen, which leads to its code screen. */
    private static LoginChecksumFragment codeScreen(LoginMainActivity activity, String phone) throws InterruptedException {
        // The cast fails with ClassCastException if the login click leads anywhere but the code
        // screen, so the phone must be unknown to the backend.
        typePhone(activity, phone);
        click(activity.findViewById(R.id.id_btn_login));
        return (LoginChecksumFragment) screen(activity);
    }

    @Test
    public void aNewPhoneRegistersWithTheCodeItGotAndAPassword() throws Exception {
        LoginMainActivity activity = start();
        LoginChecksumFragment checksum = codeScreen(activity, "0987654321");
        assertEquals("Verification code", ((CustomInputTextLayout) activity.findViewById(R.id.id_et_checksum)).editText.getHint().toString());
        assertEquals("Send the code again", ((TextView) activity.findViewById(R.id.oversea_btn_resend_checksum)).getText().toString());
        assertEquals("Get the code by phone call", ((TextView) activity.findViewById(R.id.oversea_btn_dial_verify)).getText().toString());

        // the SMS reaches the screen through Google's SMS User Consent
        checksum.onActivityResult(2, Activity.RESULT_OK,
                new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, lastSms(backend, "+886987654321")));
        // The code was never typed, so next succeeds only if the fragment took it from the
        // message. lastSms fetched that message for the +886 form of the number, which is the
        // typed number without its leading 0.
        click(checksum.mBtnNext);
        LoginRegisterFragment password = (LoginRegisterFragment) screen(activity);
        assertEquals("New password (6 to 16 letters or digits)", password.passwordInput.label.getText().toString());
        assertEquals("Done", password.disableButton.getText().toString());
        assertEquals("Done", password.finishButton.getText().toString());
        password.passwordInput.setText("newbie123");
        click(password.finishButton);

        // A non-empty auth cookie together with a finishing activity is how these tests tell a
        // completed login from a refused one.
        assertTrue(authCookie().length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        LoginMainActivity activity = start();
        codeScreen(activity, "0955000111");
        String code = codeOf(lastSms(backend, "+886955000111"));
        // Keeps the first five characters and raises the sixth digit by one, modulo 10, so a code
        // 123459 becomes 123450; anything after the sixth character is dropped.
        String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);

        ((CustomInputTextLayout) activity.findViewById(R.id.id_et_checksum)).setText(wrong);
        click(activity.findViewById(R.id.id_btn_next));

        assertEquals("The code is wrong.", dialogMessage());
        // The refusal keeps the host on the code screen.
        assertTrue(screen(activity) instanceof LoginChecksumFragment);
    }

    @Test
    public void aPasswordThatBreaksTheRuleIsNotSent() throws Exception {
        LoginMainActivity activity = start();
        codeScreen(activity, "0933111222");
        ((CustomInputTextLayout) activity.findViewById(R.id.id_et_checksum)).setText(codeOf(lastSms(backend, "+886933111222")));
        click(activity.findViewById(R.id.id_btn_next));
        LoginRegisterFragment password = (LoginRegisterFragment) screen(activity);

        // Nine characters is inside 6 to 16, so only the hyphen breaks the letters-or-digits rule.
        password.passwordInput.setText("pass-word");
        click(password.finishButton);

        assertEquals("The password must be 6 to 16 letters or digits.", dialogMessage());
        // An empty cookie shows the finish click logged nobody in.
        assertEquals("", authCookie());
    }
}
