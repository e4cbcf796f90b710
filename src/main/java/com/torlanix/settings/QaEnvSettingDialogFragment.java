package com.torlanix.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.torlanix.R;

import java.util.Arrays;

import app.shell.core.config.AppConfig;

/**
 * The debug menu's choice of the backend environment a test build talks to (Prod or QA). The choice is kept in the
 * debug preferences under {@link #KEY_ENVIRONMENT}; the app's own environment (info.json) is checked until one is made.
 */
public class QaEnvSettingDialogFragment extends DialogFragment {

    public static final String PREFS = "com.torlanix.debug";
    public static final String KEY_ENVIRONMENT = "com.torlanix.debug.environment";
    private static final String[] ENVIRONMENTS = {"Prod", "QA"};

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        SharedPreferences prefs = requireContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // If the stored or app value is not exactly "Prod" or "QA", indexOf gives -1 and no item
        // is checked.
        String current = prefs.getString(KEY_ENVIRONMENT, AppConfig.getEnvironment());
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.qa_env_title)
                .setSingleChoiceItems(ENVIRONMENTS, Arrays.asList(ENVIRONMENTS).indexOf(current), (dialog, which) -> {
                    // The label itself is stored, so renaming an entry changes the saved value;
                    // apply writes in the background.
                    prefs.edit().putString(KEY_ENVIRONMENT, ENVIRONMENTS[which]).apply();
                    dialog.dismiss();
                })
                .create();
    }
}
