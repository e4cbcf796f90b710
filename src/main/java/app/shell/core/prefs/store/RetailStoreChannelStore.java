/*
 * Reads the shop's retail store channels back from their own preferences file, where they are kept
 * as a JSON list. Each call to getChannels parses the stored text with Gson into a new list.
 */
package app.shell.core.prefs.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

import app.shell.api.model.welcome.RetailStoreChannel;

/**
 * The shop's retail store channels, kept as Gson JSON by the welcome page.
 */
public class RetailStoreChannelStore {

    private final SharedPreferences prefs;

    public RetailStoreChannelStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("com.torlanix.shareprefs.px.retail.store", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public List<RetailStoreChannel> getChannels() {
        String json = prefs.getString("com.torlanix.shareprefs.px.retail.store.channel", null);
        // When the key is absent, nothing is parsed. Gson can itself return null, for example for
        // an empty string.
        List<RetailStoreChannel> channels = json == null ? null
                : new Gson().<List<RetailStoreChannel>>fromJson(json, new TypeToken<List<RetailStoreChannel>>() { }.getType());
        // Both null cases become an empty list, so callers never receive null.
        return channels == null ? Collections.<RetailStoreChannel>emptyList() : channels;
    }
}
