/*
 * Raw resource IDs as compile-time constants, inlined wherever they are referenced.
 */
package app.shell;

public final class RawResources {
    public static final int bg_sidebar_card = 2131755008;
    public static final int info = 2131755009;
    public static final int theme_json = 2131755010;
    public static final int theme_json_old = 2131755011;
}
