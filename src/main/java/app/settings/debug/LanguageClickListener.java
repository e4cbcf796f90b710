/*
 * Applies the choice made in the alien-mode list dialog to AlienSettings and then recreates the
 * fragment's activity.
 */
package app.settings.debug;

import android.content.DialogInterface;

import com.torlanix.settings.SettingsFragment;

import app.settings.locale.AlienSettings;

public class LanguageClickListener implements DialogInterface.OnClickListener {

    public final AlienSettings alienSettings;
    public final SettingsFragment fragment;

    public LanguageClickListener(SettingsFragment fragment, AlienSettings alienSettings) {
        this.fragment = fragment;
        this.alienSettings = alienSettings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // `which` is the row position. Position 0 turns the mode off; positions 1, 2 and 3 turn it
        // on and set a language code and region code pair; any other position changes nothing.
        switch (which) {
            case 0:
                alienSettings.setAlienModeEnable(false);
                break;
            case 1:
                alienSettings.setAlienModeEnable(true);
                alienSettings.setAlienLanguage("kok");
                alienSettings.setAlienRegion("IN");
                break;
            case 2:
                alienSettings.setAlienModeEnable(true);
                alienSettings.setAlienLanguage("xh");
                alienSettings.setAlienRegion("ZA");
                break;
            case 3:
                alienSettings.setAlienModeEnable(true);
                alienSettings.setAlienLanguage("zu");
                alienSettings.setAlienRegion("ZA");
                break;
            default:
                break;

        }
        // Runs for every position, including positions that changed nothing.
        fragment.getActivity().recreate();
    }
}
