package app.shell.common.views.input;

import android.view.View;

import com.torlanix.base.views.custom.CustomInputTextLayout;

/** A click on the right icon of an input: the input's listener does the icon's action. */
public class IconClickListener implements View.OnClickListener {
    public final CustomInputTextLayout input;
    public final CustomInputTextLayout.Listener listener;

    public IconClickListener(CustomInputTextLayout input, CustomInputTextLayout.Listener listener) {
        this.input = input;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (input.rightIconEnabled && listener != null) {
            listener.onAction();
        }
    }
}
