package com.torlanix.base.views.appcompat;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * A page of the app that sets the title of its activity's action bar.
 */
public class ActionBarFragment extends Fragment {

    /** Shows {@code title} in the action bar of the activity, when it has one. */
    public void setActionBarTitle(String title) {
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
                return;
            }
        }
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    public void setActionBarTitle(@StringRes int titleRes) {
        setActionBarTitle(getString(titleRes));
    }
}
