/*
 * Dialog click handler that forwards any button press to the fragment's presenter through
 * onPromoteToggle; the dialog and which arguments are not consulted.
 */
package app.settings.debug;

import android.content.DialogInterface;

import com.torlanix.settings.SettingsFragment;

public class ReloadClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public ReloadClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.presenter.onPromoteToggle();
    }
}
