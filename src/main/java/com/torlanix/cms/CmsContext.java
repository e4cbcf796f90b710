package com.torlanix.cms;

import java.util.HashMap;
import java.util.Map;

import app.shell.cms.CmsContextProvider;

/**
 * The CMS settings and themes of the shop, as the welcome page loaded them.
 */
public class CmsContext implements CmsContextProvider {
    private static CmsContext instance;

    private final Map<String, Object> settings = new HashMap<>();

    public static synchronized CmsContext getInstance() {
        if (instance == null) {
            instance = new CmsContext();
        }
        return instance;
    }

    @Override
    public synchronized void putSettings(Map<String, ?> values) {
        if (values != null) {
            settings.putAll(values);
        }
    }
}
