/*
 * Clear listener for the custom input layout whose callback takes no action when the input is
 * cleared.
 */
package app.login.password;

import com.torlanix.base.views.custom.CustomInputTextLayout;
import com.torlanix.module.login.password.LoginPasswordFragment;

public class EmptyInputLayoutListener implements CustomInputTextLayout.OnClearListener {
    public EmptyInputLayoutListener(LoginPasswordFragment fragment) {
    }

    @Override
    public void onInputCleared() {
    }
}
