package app.shell.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** Short messages at the bottom of a screen. */
public final class MessageUtils {

    private MessageUtils() {
    }

    /** Shows {@code message} briefly at the bottom of the screen {@code view} is on. */
    public static void show(View view, String message) {
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        }
    }
}
