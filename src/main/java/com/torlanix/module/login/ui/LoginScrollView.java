/*
 * Passes each scroll change of this ScrollView on to one optional listener, after ScrollView's own
 * handling has run. Only one listener is held: setting another replaces it, and null stops the
 * callbacks.
 */
package com.torlanix.module.login.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The login screens' scroll view, which tells a listener when it scrolls. */
public class LoginScrollView extends ScrollView {

    public interface OnScrollListener {
        /**
         * l and t are the new horizontal and vertical scroll offsets in pixels; oldL and oldT are
         * the ones before.
         */
        void onScrollChanged(int l, int t, int oldL, int oldT);
    }

    private OnScrollListener onScrollListener;

    public LoginScrollView(Context context) {
        super(context);
    }

    public LoginScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldL, oldT);
        }
    }
}
