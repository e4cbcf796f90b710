/*
 * Lists the locales of LocaleManager's supported-locale map as single-choice rows and saves the
 * tapped one as the member's e-mail language. The language is written to the settings preferences
 * and marked changed. SettingItemsBuilder then builds the e-mail notification data from the
 * session, and that data is sent to the backend. The activity finishes when no data can be built,
 * or once the backend has answered, whatever the return code.
 */
package com.torlanix.switchemaillang;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torlanix.R;
import com.torlanix.base.views.appcompat.RetrofitActionBarFragment;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.notify.EmailNotificationData;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.settings.debug.SettingItemsBuilder;
import app.settings.debug.UserSession;
import app.shell.core.config.AppConfig;
import app.shell.core.rx.ApiSubscriber;
import app.shell.settings.PreferenceStore;
import app.shell.settings.SettingsPreferences;
import app.util.text.StringHelpers;
import h.a.g.q.locale.LocaleManager;
import io.reactivex.disposables.Disposable;

/**
 * The languages the shop writes its e-mails in, the member's checked. A tap makes it the member's e-mail language and
 * sends the member's e-mail settings to the backend; the page closes once the backend has answered.
 */
public class SwitchEmailLangFragment extends RetrofitActionBarFragment {

    /**
     * Locale keys in row order: languages.get(i) is the key of row i, and names.get(i) is its
     * label.
     */
    private final List<String> languages = new ArrayList<>();
    private UserSession session;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Made here because both the checked row and choose read this session's preferences.
        session = new UserSession(requireContext(), new SettingsPreferences(requireContext()));
        ListView listView = (ListView) inflater.inflate(R.layout.simple_list_fragment, container, false);
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> locale : LocaleManager.getSupportedLocaleRegionMap().entrySet()) {
            languages.add(locale.getKey());
            names.add(LocaleManager.getDisplayName(locale.getKey()));
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, names));
        // indexOf gives -1 when the member's e-mail language is not one of the keys.
        listView.setItemChecked(languages.indexOf(session.preferences.getEmailLanguage()), true);
        listView.setOnItemClickListener((parent, view, position, id) -> choose(languages.get(position)));
        return listView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(R.string.setting_email_lang_notify_title);
    }

    private void choose(String language) {
        SettingsPreferences preferences = session.preferences;
        // Written and marked before SettingItemsBuilder runs on the same session.
        preferences.sharedPreferences.edit().putString(SettingsPreferences.KEY_EMAIL_LANGUAGE, language).apply();
        PreferenceStore.markChanged(preferences.sharedPreferences, SettingsPreferences.KEY_EMAIL_LANGUAGE);
        EmailNotificationData data = new SettingItemsBuilder(session).getEmailNotificationData();
        // With no data, the activity finishes with the language kept locally and nothing sent.
        if (data == null) {
            requireActivity().finish();
            return;
        }
        Disposable disposable = (Disposable) StringHelpers.applyFlowableTransform(
                TorlaNixApiClient.instance.webApiService.updateEmailNotificationSetting(AppConfig.getShopId(), data))
                .subscribeWith(new ApiSubscriber<ReturnCode<EmailNotificationData>>() {
                    @Override
                    public void onNext(ReturnCode<EmailNotificationData> result) {
                        // Only this return code marks the e-mail settings saved; the page finishes
                        // on any answer.
                        if ("API0001".equals(result.ReturnCode)) {
                            preferences.markEmailSettingsSaved();
                        }
                        // The answer may arrive after the fragment has left its activity.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
        mCompositeDisposableHelper.compositeDisposable.add(disposable);
    }
}
