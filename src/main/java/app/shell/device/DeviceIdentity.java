/*
 * Gives each install one lasting device id. The shared instance reads the app's private
 * preferences; the first time no id is stored there, it makes a random UUID and saves it, so every
 * later call returns the same string. AppContextHolder must already hold a context before the
 * first getInstance.
 */
package app.shell.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import app.shell.core.storage.AppContextHolder;

/**
 * The device's own id for the backend: a random UUID made on first use and kept.
 */
public class DeviceIdentity {
    private static DeviceIdentity instance;

    private final SharedPreferences prefs;

    private DeviceIdentity(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceIdentity getInstance() {
        if (instance == null) {
            instance = new DeviceIdentity(AppContextHolder.getInstance().context);
        }
        return instance;
    }

    /**
     * Synchronized so that two first calls cannot each make and store a different UUID.
     */
    public synchronized String getDeviceUuid() {
        String uuid = prefs.getString("com.torlanix.shopapp.pref.key.device.id", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("com.torlanix.shopapp.pref.key.device.id", uuid).apply();
        }
        return uuid;
    }
}
