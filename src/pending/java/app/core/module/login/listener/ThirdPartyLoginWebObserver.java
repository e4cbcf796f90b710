package app.core.module.login.listener;

import android.content.ActivityNotFoundException;
import android.os.Bundle;

import com.torlanix.module.login.fragments.IndependentThirdPartyLoginWebFragment;

import app.core.base.rx.BaseObserver;
import app.core.base.util.web.login.args.AuthArguments;
import app.core.thirdparty.event.login.LoginCheckResult;

public class ThirdPartyLoginWebObserver extends BaseObserver {
    public final IndependentThirdPartyLoginWebFragment fragment;

    public ThirdPartyLoginWebObserver(IndependentThirdPartyLoginWebFragment f) {
        this.fragment = f;
    }

    @Override
    public void onNext(Object result) {
        if (((LoginCheckResult) result).success) {
            try {
                Bundle arguments = fragment.getArguments();
                IndependentThirdPartyLoginWebFragment fragment2 = fragment;
                IndependentThirdPartyLoginWebFragment.redirectToAuthorize(fragment2, new AuthArguments(arguments));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
