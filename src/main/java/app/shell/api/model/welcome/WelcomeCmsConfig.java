package app.shell.api.model.welcome;

import java.util.Map;

/** The shop's CMS settings and themes, and whether it has CMS pages and shows tag categories. */
public class WelcomeCmsConfig {
    public Map<String, Object> settings;
    public Map<String, Object> themes;
    public Boolean hasCms;
    public boolean isShowTagCategory;
}
