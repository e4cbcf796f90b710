/*
 * Dresses a button from a ButtonStyle: label, text colour, background and a start icon. The static
 * apply is also used by LoginChecksumButton, so both button kinds show a style the same way.
 */
package com.torlanix.module.login.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.button.ButtonStyle;

/** A button of the login screens, dressed by a {@link ButtonStyle}: its label, colours and icon. */
public class LoginAppButton extends AppCompatButton {

    public LoginAppButton(Context context) {
        super(context);
    }

    public LoginAppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoginAppMode(ButtonStyle style) {
        apply(this, style);
    }

    static void apply(AppCompatButton button, ButtonStyle style) {
        button.setText(style.getLabel());
        button.setTextColor(style.getTextColor());
        button.setBackground(style.getBackground());
        // The int overload takes drawable resource ids, so getIcon gives an id; the zeros leave
        // top, right and bottom without a drawable.
        button.setCompoundDrawablesWithIntrinsicBounds(style.getIcon(), 0, 0, 0);
        // Keeps the label's own letter case.
        button.setAllCaps(false);
    }
}
