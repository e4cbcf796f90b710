package app.shell.url;

/** The campaign (UTM) query parameters the app recognises in a link. */
public enum UrlParamType {

    Source("utm_source"),
    Medium("utm_medium"),
    Campaign("utm_campaign"),
    Term("utm_term"),
    Content("utm_content");

    private final String key;

    UrlParamType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
