/*
 * Holds twelve public int constants in a final class, each fixed at compile time so other code can
 * refer to it by name. The values increase from the first to the last, and nothing here changes
 * them.
 */
package app.core.module.coupon;

public final class CouponResourceIds {
    public static final int file_provider_paths = 2132082688;
    public static final int global_interceptor = 2132082689;
    public static final int network_security_config = 2132082690;
    public static final int routing_base = 2132082691;
    public static final int routing_coupon = 2132082692;
    public static final int routing_router = 2132082694;
    public static final int routing_shopping = 2132082695;
    public static final int searchable = 2132082696;
    public static final int standalone_badge = 2132082697;
    public static final int standalone_badge_gravity_bottom_end = 2132082698;
    public static final int standalone_badge_gravity_bottom_start = 2132082699;
    public static final int standalone_badge_gravity_top_start = 2132082700;
}
