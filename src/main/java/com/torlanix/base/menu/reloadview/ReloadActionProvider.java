/*
 * Supplies the view for the toolbar's reload item: a text button whose click goes to whatever
 * ReloadListener is set at that moment.
 */
package com.torlanix.base.menu.reloadview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ActionProvider;

import com.torlanix.base.menu.listener.ReloadListener;

/** The toolbar's reload button; a click tells {@link #reloadListener}. */
public class ReloadActionProvider extends ActionProvider {
    public ReloadListener reloadListener;

    public ReloadActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        TextView view = new TextView(getContext());
        view.setText("\u21bb");
        view.setTextSize(20);
        view.setPadding(24, 0, 24, 0);
        // The listener is read at click time, so it may be set after the view is built; while it
        // is null, a click does nothing.
        view.setOnClickListener(v -> {
            if (reloadListener != null) {
                reloadListener.onReload();
            }
        });
        return view;
    }
}
