/*
 * Builds the login input in code as two stacked parts: a label that stays hidden until setupLabel
 * finds text for it, then a row holding the edit text and the hidden right icon. Both the label
 * and the input take the layout's android:hint. A built-in watcher, added in the constructor,
 * resets the text colour on every edit and calls the clear listener whenever the input becomes
 * empty. The setup methods each call initialize first, so a red error colour never carries into a
 * new mode.
 */
package com.torlanix.base.views.custom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The login screens' text input: a label, the input and an optional right icon (clear or show password, off unless
 * {@link #rightIconEnabled}); a wrong input shakes in red, after which a listener can say why.
 */
public class CustomInputTextLayout extends LinearLayout {

    /** What the right icon does when it is clicked. */
    public interface Listener {
        void onAction();
    }

    /**
     * Called after any change that leaves the input empty, including setText with null or an empty
     * string.
     */
    public interface OnClearListener {
        void onInputCleared();
    }

    public final TextView label;
    public final EditText editText;
    public final View rightIcon;
    public boolean rightIconEnabled = false;

    /**
     * Captured once at construction, before any error, so clearError can restore the theme's
     * colour after startErrorAnimation turns the text red.
     */
    private final int normalTextColor;
    /**
     * Only the watcher from setTextChangedListener is kept here; the built-in watcher is never
     * removed.
     */
    private TextWatcher textWatcher;
    private OnClearListener onClearListener;

    public CustomInputTextLayout(Context context) {
        this(context, null);
    }

    public CustomInputTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Reads android:hint from the layout attributes and recycles the array at once. With the
        // one-argument constructor, attrs is null, so the hint is null and setupLabel keeps the
        // label gone.
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        CharSequence hint = attributes.getText(0);
        attributes.recycle();

        label = new TextView(context);
        label.setVisibility(GONE);
        label.setText(hint);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint(hint);
        // A width of 0 with weight 1 gives the edit text all the row width the icon leaves over.
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView icon = new TextView(context);
        icon.setText("\u2715");
        icon.setPadding(16, 16, 16, 16);
        icon.setVisibility(GONE);
        rightIcon = icon;
        row.addView(rightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        normalTextColor = editText.getCurrentTextColor();
        // typing clears a shown error; emptying the input tells the clear listener
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including setText calls, so a red error lasts only until
                // the input changes.
                clearError();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0 && onClearListener != null) {
                    onClearListener.onInputCleared();
                }
            }
        });
    }

    /** For a code of digits. */
    public void setupInput() {
        initialize();
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /** For a single line of text, with no error shown. */
    public void initialize() {
        editText.setSingleLine(true);
        clearError();
    }

    public void setupLabel() {
        // The label shows only when its text is neither null nor empty.
        label.setVisibility(label.getText() == null || label.getText().length() == 0 ? GONE : VISIBLE);
    }

    /** For a password: hidden characters, label shown. */
    public void setupInputStyle() {
        initialize();
        setupLabel();
        // Hides the characters but keeps the input type that initialize left; setPasswordInputType
        // also changes the type.
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void setPasswordInputType() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /** Replaces the watcher set before. */
    public void setTextChangedListener(TextWatcher watcher) {
        // Removes the watcher set by the previous call, so only one added watcher runs alongside
        // the built-in one.
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        textWatcher = watcher;
        editText.addTextChangedListener(watcher);
    }

    public void setOnClearListener(OnClearListener listener) {
        onClearListener = listener;
    }

    public void setText(String text) {
        // Null is written as an empty string, which still reaches the clear listener through
        // afterTextChanged.
        editText.setText(text == null ? "" : text);
        // Puts the cursor after the last character; for "1234" the selection is 4.
        editText.setSelection(editText.getText().length());
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void clearError() {
        editText.setTextColor(normalTextColor);
    }

    /** {@code listener} hears when the shake is over. */
    public void startErrorAnimation(Animator.AnimatorListener listener) {
        // The red stays after the shake ends, until the text changes or clearError runs.
        editText.setTextColor(Color.RED);
        // Moves the whole layout through keyframes whose swings shrink from 24 to 16 to 8 pixels
        // each way, then back to 0, over 400 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", 0, 24, -24, 16, -16, 8, -8, 0);
        animator.setDuration(400);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public void requestInputFocus() {
        editText.requestFocus();
        // Asks for the keyboard only after the edit text has focus, since showSoftInput works on
        // the focused view.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void clearInputFocus() {
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
