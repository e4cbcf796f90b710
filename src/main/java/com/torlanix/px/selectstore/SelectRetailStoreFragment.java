package com.torlanix.px.selectstore;

import android.content.SharedPreferences;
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

import java.util.ArrayList;
import java.util.List;

import app.shell.api.model.welcome.RetailStoreChannel;
import app.shell.core.prefs.store.RetailStoreChannelStore;

/**
 * The shop's retail stores to choose one of, for the store type at {@link #ARG_SELECTED_INDEX} of
 * {@link #ARG_STORE_TYPES} (delivery from the store, or pickup in it). The chosen store is kept for that type
 * ({@link #selectedStoreKey}) and the page closes.
 */
public class SelectRetailStoreFragment extends ActionBarFragment {

    public static final String ARG_STORE_TYPES = "com.torlanix.px.selectstore.store.types";
    public static final String ARG_SELECTED_INDEX = "com.torlanix.px.selectstore.selected.index";

    /** The ways a retail store serves an order. */
    public enum StoreType {
        Delivery("Delivery"),
        Pickup("Pickup");

        private final String type;

        StoreType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /** The preference that keeps the store chosen for {@code storeType}. */
    public static String selectedStoreKey(String storeType) {
        return "com.torlanix.shareprefs.px.retail.store.selected." + storeType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.simple_list_fragment, container, false);
        RetailStoreChannelStore store = new RetailStoreChannelStore(requireContext());
        List<RetailStoreChannel> channels = store.getChannels();
        List<String> names = new ArrayList<>();
        for (RetailStoreChannel channel : channels) {
            names.add(channel.name);
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            SharedPreferences prefs = store.getPrefs();
            prefs.edit().putString(selectedStoreKey(storeType()), channels.get(position).id).apply();
            requireActivity().finish();
        });
        return listView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(getString(R.string.select_retail_store_title) + " (" + storeType() + ")");
    }

    /** The store type the page chooses a store for. */
    private String storeType() {
        Bundle args = requireArguments();
        ArrayList<String> types = args.getStringArrayList(ARG_STORE_TYPES);
        int index = args.getInt(ARG_SELECTED_INDEX);
        return types != null && index >= 0 && index < types.size() ? types.get(index) : StoreType.Delivery.getType();
    }
}
