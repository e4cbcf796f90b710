/*
 * Copies each checked-state change of a compound button into the fragment's optInChecked field, so
 * the field holds the latest state without the button being queried.
 */
package app.core.module.login.listener;

import android.widget.CompoundButton;

import com.torlanix.module.login.fragments.LoginRegisterFragment;

public class TermsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final LoginRegisterFragment fragment;

    public TermsCheckedListener(LoginRegisterFragment f) {
        this.fragment = f;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Assigns the value rather than toggling it, so repeated events with the same value leave
        // the field unchanged.
        fragment.optInChecked = isChecked;
    }
}
