package app.resources;

/**
 * Router resource id
 */
public final class RouterResourceIds {

    public static final int routing_router = 2132082694;
}
