/*
 * Builds its own text in the constructor from string resources: a prefix, the member-rights link,
 * a joining word and the privacy link, each link a ClickableSpan. The spans call lambdas that read
 * the listener fields at click time, so the setters can be called after construction, and a link
 * whose listener is unset does nothing.
 */
package com.torlanix.module.login.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.torlanix.module.login.R;

/**
 * The login main screen's note under its buttons, with two links: the member rights and the privacy policy; a click on
 * either goes to its listener.
 */
public class LinkTextView extends AppCompatTextView {
    private View.OnClickListener memberRightListener;
    private View.OnClickListener privacyListener;

    public LinkTextView(Context context) {
        // Passes null attrs to the two-argument constructor, so both constructors build the same
        // text.
        this(context, null);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SpannableStringBuilder text = new SpannableStringBuilder(context.getString(R.string.login_main_link_tip_prefix));
        appendLink(text, context.getString(R.string.login_main_member_rights), v -> {
            if (memberRightListener != null) {
                memberRightListener.onClick(v);
            }
        });
        text.append(context.getString(R.string.login_main_link_tip_and));
        appendLink(text, context.getString(R.string.login_main_privacy), v -> {
            if (privacyListener != null) {
                privacyListener.onClick(v);
            }
        });
        setText(text);
        // Without LinkMovementMethod, the ClickableSpans would receive no clicks.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void appendLink(SpannableStringBuilder text, String label, View.OnClickListener listener) {
        // start is taken before the append so the span covers exactly the label; a 10-character
        // text plus a 4-character label gives a span from 10 to 14.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setMemberRightListener(View.OnClickListener listener) {
        memberRightListener = listener;
    }

    public void setPrivacyListener(View.OnClickListener listener) {
        privacyListener = listener;
    }
}
