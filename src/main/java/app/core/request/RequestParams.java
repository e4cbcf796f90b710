package app.core.request;

import java.util.HashMap;

/** The parameters of a request, put together by a {@link Builder}. */
public class RequestParams {

    /** The key under which {@link Builder#setLabel(String)} puts the label. */
    public static final String KEY_LABEL = "label";

    /** Collects the request's parameters, name to value, and its label. */
    public class Builder {

        private final HashMap<String, String> params = new HashMap<>();
        private String label;

        public Builder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        /** The parameters put so far, with the label under {@link #KEY_LABEL} when one was set. */
        public HashMap<String, String> build() {
            HashMap<String, String> result = new HashMap<>(params);
            if (label != null) {
                result.put(KEY_LABEL, label);
            }
            return result;
        }
    }
}
