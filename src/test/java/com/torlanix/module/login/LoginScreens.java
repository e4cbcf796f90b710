package com.torlanix.module.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.torlanix.AppRun;
import com.torlanix.stub.ShopBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.main.base.state.LoginStateHolder;
import app.shell.core.storage.prefs.CookieStore;

/** The login host as a member uses it in the tests: started, typed into, clicked, with its dialogs and SMS read. */
public final class LoginScreens {
    private LoginScreens() {
    }

    /**
     * The host of the running test. stop() ends it and clears this, so no host outlives its test.
     */
    private static ActivityController<LoginMainActivity> running;

    /** Starts the login host, logged out, and lets it load its first screen. */
    public static LoginMainActivity start() throws InterruptedException {
        // Every stored preference is cleared, the login cookie among them, and the state is set to
        // logged out. Each start then begins without a login, whatever an earlier test left.
        CookieStore.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().clear().commit();
        LoginStateHolder.state.setValue(LoginStateHolder.LOGGED_OUT);
        running = Robolectric.buildActivity(LoginMainActivity.class).setup();
        AppRun.settle();
        return running.get();
    }

    /** Ends the test's login host as the system would (its screens stop listening for the login's events). */
    public static void stop() {
        // Does nothing when no host runs or it was already stopped.
        if (running != null) {
            // Pause, stop and destroy follow the lifecycle's order.
            running.pause().stop().destroy();
            running = null;
        }
    }

    /** The login screen the host shows. */
    public static Fragment screen(LoginMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.id_login_conetnt_frame);
    }

    /** Types {@code text} into the phone input of the screen shown (its number field). */
    public static void typePhone(LoginMainActivity activity, String text) {
        EditText number = activity.findViewById(app.login.bridge.R.id.login_phone_number);
        number.setText(text);
    }

    /** Picks the country named {@code englishName} in the phone input's country list. */
    public static void pickCountry(LoginMainActivity activity, String englishName) throws InterruptedException {
        click(activity.findViewById(app.login.bridge.R.id.login_phone_country));
        // The country list is the first RecyclerView in the dialog shown last. It is laid out at
        // 1080 by 1920 so its rows exist.
        RecyclerView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            // Only rows laid out in those 1920 px are searched. The trailing space keeps a name
            // that is only the start of a longer one from matching it.
            if (row.getText().toString().startsWith(englishName + " ")) {
                click(row);
                return;
            }
        }
        throw new AssertionError("No country " + englishName);
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(View view) throws InterruptedException {
        view.performClick();
        AppRun.settle();
    }

    /** The message of the dialog shown last (null when none is showing). */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so it must also be showing.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        // Also null when the dialog has no standard message view.
        return message == null ? null : message.getText().toString();
    }

    /** Clicks the positive button of the dialog shown last. */
    public static void confirmDialog() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    /** The app's stored login cookie ("" when logged out). */
    public static String authCookie() {
        return CookieStore.getInstance(RuntimeEnvironment.getApplication()).prefs.getString("com.torlanix.cookie.auth", "");
    }

    /** The last SMS the backend sent to the phone {@code +countryCode number} (number without its leading zero). */
    public static String lastSms(ShopBackend backend, String to) {
        JsonArray messages = backend.data.getAsJsonObject("smsOutbox").getAsJsonArray(to);
        // The last entry is the newest. This fails when the backend holds no SMS for that number.
        return messages.get(messages.size() - 1).getAsJsonObject().get("text").getAsString();
    }

    /** The code in an SMS. */
    public static String codeOf(String sms) {
        // The first run of six digits, or "" when there is none.
        Matcher matcher = Pattern.compile("\\d{6}").matcher(sms);
        return matcher.find() ? matcher.group() : "";
    }
}
