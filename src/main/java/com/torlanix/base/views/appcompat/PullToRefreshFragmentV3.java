package com.torlanix.base.views.appcompat;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.shell.core.rx.CompositeDisposableHelper;
import app.ui.util.ElevationLevel;
import app.ui.util.ThemeManager;
import app.shell.R;

/**
 * A screen of the main activity that the shopper pulls down to reload ({@link #onRefresh()}): it holds the pull
 * layout, the activity's action bar and toolbar, its running Rx calls (cleared when the screen goes) and the items
 * it has already tracked; on resume it gives the action bar the screen's elevation.
 */
public abstract class PullToRefreshFragmentV3 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /** The items of the screen's list already tracked as seen; cleared when the list loads again. */
    public static class ItemRecorder {
        public final List<Object> records = new ArrayList<>();
    }

    /** Puts a screen's own view into the activity's action bar. */
    public static class ActionBarController {
        private final PullToRefreshFragmentV3 fragment;

        ActionBarController(PullToRefreshFragmentV3 fragment) {
            this.fragment = fragment;
        }

        /**
         * Does nothing until onActivityCreated has found a support action bar. The title is turned
         * off so the custom view takes its place, and the toolbar's start and end insets go to 0
         * so the view can use the toolbar's full width.
         */
        public void setCustomView(View view, @Nullable Toolbar toolbar) {
            ActionBar actionBar = fragment.mActionBar;
            if (actionBar == null) {
                return;
            }
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(view);
            if (toolbar != null) {
                toolbar.setContentInsetsAbsolute(0, 0);
            }
        }
    }

    /** Writes a screen's title into the action bar. */
    public static class ActionBarHelper {
        /**
         * Undoes setCustomView: the custom view is hidden and the title shown again. A null action
         * bar is ignored.
         */
        public void setTitle(String title, @Nullable ActionBar actionBar) {
            if (actionBar != null) {
                actionBar.setDisplayShowCustomEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setTitle(title);
            }
        }
    }

    /**
     * Null until a subclass sets it. Every method here checks it first, so pulling does nothing
     * until it is set.
     */
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public ActionBar mActionBar;
    public final CompositeDisposableHelper mCompositeDisposableHelper = new CompositeDisposableHelper();
    public final ActionBarHelper mActionBarHelper = new ActionBarHelper();
    public final ActionBarController actionBarController = new ActionBarController(this);
    public final ItemRecorder itemRecorder = new ItemRecorder();

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    /** The activity's toolbar, or null when it has none. */
    @Nullable
    public Toolbar getToolbar() {
        return getActivity() == null ? null : getActivity().findViewById(R.id.activity_main_toolbar);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only an AppCompatActivity has a support action bar. Anywhere else mActionBar stays null,
        // and the action bar controller does nothing.
        if (getActivity() instanceof AppCompatActivity) {
            mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
    }

    /** Lets the pull layout reload the screen, in the shop's theme colour. */
    public void setupSwipeRefreshLayout() {
        // Call after setSwipeRefreshLayout; before that this does nothing.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeColors(ThemeManager.getInstance().applyTheme(
                    getResources().getColor(R.color.default_sub_theme_color, null)));
        }
    }

    public void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /** The screen's data is in: the pull indicator stops. */
    public void onLoadFinished() {
        stopRefreshing();
    }

    /** How high the action bar stands above this screen. */
    @NonNull
    public ElevationLevel getElevationLevel() {
        // Subclasses override this. onResume applies it each time the screen comes back, so each
        // screen sets its own level again.
        return ElevationLevel.LevelOne;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ElevationLevel.elevate(getActivity(), getElevationLevel());
        }
    }

    @Override
    public void onDestroyView() {
        // onDestroyView runs each time the view goes, for example onto the back stack, not only
        // when the fragment is destroyed. Calls that outlive the view would otherwise touch views
        // that are gone.
        mCompositeDisposableHelper.compositeDisposable.clear();
        super.onDestroyView();
    }
}
