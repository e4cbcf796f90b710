package app.settings.debug;

import android.content.DialogInterface;

import com.torlanix.settings.SettingsFragment;

import app.settings.locale.AlienSettings;

public class LanguageClickListener implements DialogInterface.OnClickListener {

    public final AlienSettings locale;
    public final SettingsFragment fragment;

    public LanguageClickListener(SettingsFragment fragment, AlienSettings alienHelper) {
        this.fragment = fragment;
        this.locale = alienHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                locale.setAlienModeEnable(false);
                break;
            case 1:
                locale.setAlienModeEnable(true);
                locale.setAlienLanguage("kok");
                locale.setAlienRegion("IN");
                break;
            case 2:
                locale.setAlienModeEnable(true);
                locale.setAlienLanguage("xh");
                locale.setAlienRegion("ZA");
                break;
            case 3:
                locale.setAlienModeEnable(true);
                locale.setAlienLanguage("zu");
                locale.setAlienRegion("ZA");
                break;
            default:
                break;

        }
        fragment.getActivity().recreate();
    }
}
