/*
 * Receives third-party toggle results and, when app SSO is enabled, redirects the held fragment to
 * authorization using a LoginPageArgumentProvider built from the fragment's arguments. When SSO is
 * disabled, nothing happens.
 */
package app.core.module.login.listener;

import android.content.ActivityNotFoundException;
import android.os.Bundle;

import com.torlanix.module.login.fragments.IndependentThirdPartyLoginWebFragment;

import app.shell.core.rx.ApiSubscriber;
import app.shell.toggle.data.model.ThirdPartyToggles;
import com.torlanix.base.utils.navigator.argument.provider.LoginPageArgumentProvider;

public class ThirdPartyLoginWebObserver extends ApiSubscriber<ThirdPartyToggles> {
    public final IndependentThirdPartyLoginWebFragment fragment;

    public ThirdPartyLoginWebObserver(IndependentThirdPartyLoginWebFragment f) {
        this.fragment = f;
    }

    @Override
    public void onNext(ThirdPartyToggles result) {
        if (result.isThirdPartyAppSSOEnabled()) {
            try {
                Bundle arguments = fragment.getArguments();
                // ActivityNotFoundException is swallowed here, so when no app can handle the
                // redirect, the user stays on the current screen.
                IndependentThirdPartyLoginWebFragment.redirectToAuthorize(fragment, new LoginPageArgumentProvider(arguments));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
