package app.shell.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.shell.core.storage.AppContextHolder;

/**
 * Whether the shop has CMS pages, as the welcome page loaded it, and the CMS preferences file.
 */
public class CmsConfig {
    private static CmsConfig instance;

    public final SharedPreferences prefs;
    public boolean hasCms;

    private CmsConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("com.torlanix.shopapp.cms", Context.MODE_PRIVATE);
        hasCms = prefs.getBoolean("com.torlanix.shopapp.cms.hascms", false);
    }

    public static synchronized CmsConfig getInstance() {
        if (instance == null) {
            instance = new CmsConfig(AppContextHolder.getInstance().context);
        }
        return instance;
    }
}
