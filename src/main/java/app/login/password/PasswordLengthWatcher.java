/*
 * Swaps between two submit buttons on the password screen as the user types. Below six characters
 * the disabled button is shown and the real one hidden; from six on, the reverse. Only
 * onTextChanged does any work.
 */
package app.login.password;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.torlanix.module.login.password.LoginPasswordFragment;

public class PasswordLengthWatcher implements TextWatcher {

    public final LoginPasswordFragment fragment;

    public PasswordLengthWatcher(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No implementation needed
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The threshold is strict: with 5 characters, 5 < 6 shows the disabled button, and with 6
        // the real one appears. An empty field counts as short. Both branches set both buttons, so
        // exactly one is visible after each change.
        if (s.length() < 6) {
            fragment.disabledSubmitButton.setVisibility(View.VISIBLE);
            fragment.submitButton.setVisibility(View.GONE);
        } else {
            fragment.disabledSubmitButton.setVisibility(View.GONE);
            fragment.submitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No implementation needed
    }
}
