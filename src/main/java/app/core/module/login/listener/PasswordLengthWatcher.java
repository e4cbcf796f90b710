/*
 * Switches which of the fragment's two buttons is visible as the password text changes: under six
 * characters disableButton shows and finishButton is gone, otherwise the reverse. Only
 * onTextChanged acts, and the fragment's button fields must be set before the first change
 * arrives.
 */
package app.core.module.login.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.torlanix.module.login.fragments.LoginRegisterFragment;

public class PasswordLengthWatcher implements TextWatcher {
    public final LoginRegisterFragment fragment;

    public PasswordLengthWatcher(LoginRegisterFragment f) {
        this.fragment = f;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing.
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A length of 5 shows disableButton and a length of 6 shows finishButton; an empty field
        // counts as 0 and also shows disableButton.
        if (s.length() < 6) {
            fragment.disableButton.setVisibility(View.VISIBLE);
            fragment.finishButton.setVisibility(View.GONE);
        } else {
            fragment.disableButton.setVisibility(View.GONE);
            fragment.finishButton.setVisibility(View.VISIBLE);
        }
    }
}
