package com.torlanix.base.views.appcompat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.base.common.tracking.LoginTracking;
import app.shell.core.rx.CompositeDisposableHelper;

/**
 * A page that calls the shop's API: it keeps the requests it starts in {@link #mCompositeDisposableHelper} and drops
 * them all when it is destroyed. {@link #mActivity} is its activity from the moment it is attached.
 */
public class RetrofitActionBarFragment extends ActionBarFragment {

    public FragmentActivity mActivity;

    /** The requests this page starts. */
    public final CompositeDisposableHelper mCompositeDisposableHelper = new CompositeDisposableHelper();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stays null if the fragment is attached to a context that is not a FragmentActivity.
        if (context instanceof FragmentActivity) {
            mActivity = (FragmentActivity) context;
        }
    }

    /** The page's view, from the moment it is created. */
    public View rootView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is null before onViewCreated.
        rootView = view;
    }

    /** Reports that the page {@code screenName} is shown. */
    public void sendGaScreenName(String screenName) {
        LoginTracking.trackScreen(screenName, null, null, false);
    }

    @Override
    public void onDestroy() {
        // The requests are cleared only here, not in onDestroyView, so they keep running while the
        // view is gone but the fragment lives on.
        mCompositeDisposableHelper.compositeDisposable.clear();
        super.onDestroy();
    }
}
