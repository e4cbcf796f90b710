package app.shell.api.notify;

/**
 * The kinds of push notification a device can switch on or off; the names are the backend's profile types, each with
 * the preference the settings screen keeps its switch in.
 */
public enum NotificationType {
    CustomerService("pref_serv_reply"),
    Activity("pref_promotion"),
    TraceList("pref_price_drop"),
    TradesOrder("pref_trades_order"),
    ECoupon("pref_ecoupon");

    public final String prefKey;

    NotificationType(String prefKey) {
        this.prefKey = prefKey;
    }

    /** The type the backend names {@code name}, or null for one the app does not know. */
    public static NotificationType of(String name) {
        for (NotificationType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
