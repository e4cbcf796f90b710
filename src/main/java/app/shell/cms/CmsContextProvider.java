package app.shell.cms;

import java.util.Map;

/** The CMS module's context: the settings and themes the welcome page loaded. */
public interface CmsContextProvider {
    void putSettings(Map<String, ?> settings);
}
