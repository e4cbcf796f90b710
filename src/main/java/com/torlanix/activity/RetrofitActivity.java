/*
 * Base screen that keeps the Rx subscriptions its subclasses register through addDisposable in one
 * CompositeDisposable, which onDestroy clears. Each time the content view is set, it searches the
 * view tree for a DrawerLayout and its drawer panel, and subclasses then read these from the
 * public fields.
 */
package com.torlanix.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A screen that calls the shop's backend: the requests it starts ({@link #addDisposable}) are dropped when it is
 * destroyed. It also finds its layout's side bar: {@link #drawerLayout} and its panel {@link #drawerView}; a panel
 * with nothing in it stays closed.
 */
public class RetrofitActivity extends NyBaseActionBarActivity {

    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public DrawerLayout drawerLayout;
    public View drawerView;

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public Toolbar findToolbar(int toolbarId) {
        return findViewById(toolbarId);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The search starts at the content frame, so only the layout this activity set is
        // searched; the result is null when that layout has no DrawerLayout.
        drawerLayout = findDrawerLayout(findViewById(android.R.id.content));
        // Reset first, so a replaced layout does not keep the previous panel.
        drawerView = null;
        if (drawerLayout != null) {
            for (int i = 0; i < drawerLayout.getChildCount(); i++) {
                View child = drawerLayout.getChildAt(i);
                // A child with a nonzero layout gravity is a drawer; when there are several, the
                // last one wins.
                if (((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != 0) {
                    drawerView = child;
                }
            }
            if (drawerView instanceof ViewGroup && ((ViewGroup) drawerView).getChildCount() == 0) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super, so no pending request calls back into a screen that is being
        // destroyed.
        compositeDisposable.clear();
        super.onDestroy();
    }

    /**
     * Depth-first, children in order; the first DrawerLayout found is returned.
     */
    private static DrawerLayout findDrawerLayout(View view) {
        if (view instanceof DrawerLayout) {
            return (DrawerLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DrawerLayout found = findDrawerLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
