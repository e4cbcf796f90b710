/*
 * Dialog click handler that switches serial mode off by writing false to the enabled field of the
 * SerialModeStore instance, whichever button was pressed.
 */
package app.settings.debug;

import android.content.DialogInterface;

import com.torlanix.settings.SettingsFragment;

import serialmode.SerialModeStore;

public class SerialModeOffClickListener implements DialogInterface.OnClickListener {

    public SerialModeOffClickListener(SettingsFragment settingFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SerialModeStore.getInstance().enabled = false;
    }
}
