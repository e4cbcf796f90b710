/*
 * Implements the input layout's Listener callback, but onAction has an empty body, so an action
 * event runs no code here.
 */
package app.core.module.login.listener;

import com.torlanix.base.views.custom.CustomInputTextLayout;
import com.torlanix.module.login.fragments.LoginRegisterFragment;

public class LoginInputClearListener implements CustomInputTextLayout.Listener {

    public LoginInputClearListener(LoginRegisterFragment fragment) {
    }

    @Override
    public void onAction() {
    }
}
