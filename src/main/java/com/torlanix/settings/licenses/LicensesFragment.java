/*
 * Lists the string-array resource setting_licenses, one text row per entry, in a ListView that is
 * the fragment's whole view. It sets the action bar title once the activity has been created.
 */
package com.torlanix.settings.licenses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torlanix.R;
import com.torlanix.base.views.appcompat.ActionBarFragment;

/** The notices of the third-party software the app is built with, and their licences. */
public class LicensesFragment extends ActionBarFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast needs the layout's root to be a ListView; any other root throws
        // ClassCastException.
        ListView listView = (ListView) inflater.inflate(R.layout.simple_list_fragment, container, false);
        // With simple_list_item_1, each string fills a single TextView row.
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.setting_licenses)));
        return listView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(R.string.setting_3rd_party_sorfware_notice);
    }
}
