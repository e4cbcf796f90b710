package com.torlanix.module.login.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.button.ButtonStyle;

/** A button of the verification code screen (next, resend, call), dressed by a {@link ButtonStyle}. */
public class LoginChecksumButton extends AppCompatButton {

    public LoginChecksumButton(Context context) {
        super(context);
    }

    public LoginChecksumButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoginChecksumMode(ButtonStyle style) {
        LoginAppButton.apply(this, style);
    }
}
