/*
 * Base class for the login fragments. It keeps the attaching activity as a FragmentActivity, swaps
 * in other fragments through the shared login navigator, and tells the cached toolbar control when
 * its options menu is built. Both collaborators are read from singletons at call time and are
 * skipped when unset.
 */
package com.torlanix.module.login.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torlanix.base.views.appcompat.RetrofitActionBarFragment;

import app.main.module.login.contract.LoginNavigation;
import app.callback.ToolbarControl;
import app.cache.NavigateManager;
import com.torlanix.module.login.manager.ToolbarCache;

/**
 * Base fragment of the login pages.
 * Use {@link #openFragment(Fragment)} to open another login fragment.
 */
public class AbstractLoginFragment extends RetrofitActionBarFragment {

    /**
     * Set in onAttach and null before the fragment is attached.
     */
    public FragmentActivity activity;
    /**
     * Does nothing when no navigator is registered with NavigateManager.
     */
    public void openFragment(Fragment fragment) {
        LoginNavigation navigator = NavigateManager.getInstance().navigator;
        if (navigator != null) {
            navigator.replaceContentFragment(fragment, null);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host isn't a FragmentActivity.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ToolbarControl toolbarControl = ToolbarCache.getInstance().toolbarControl;
        if (toolbarControl != null) {
            toolbarControl.onLoginMenuCreated();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
