package app.callback;

/**
 * 工具列控制接口，由登入頁的宿主實作
 */
public interface ToolbarControl {
    void showCloseIcon();

    void showBackIcon();

    void enableCustomActionBar();

    void showLogo();

    void clearToolbarLogo();

    void clearNavigationIcon();

    // The login pages' menu moments, each made of the toolbar changes above.

    /** A login page made its menu: back goes to the page before. */
    default void onLoginMenuCreated() {
        showBackIcon();
    }

    /** A login web page made its menu (its reload action): the page's own title, without the shop's logo. */
    default void onWebMenuCreated() {
        clearToolbarLogo();
    }

    /** After a login web page's menu: nothing more changes by default. */
    default void afterWebMenuCreated() {
    }

    /** The alternate toolbar of the login web pages: the shop's logo. */
    default void applyAlternateToolbar() {
        showLogo();
    }

    default void applyDefaultToolbar() {
        clearToolbarLogo();
    }

    /** A waiting login page's menu: nothing to go back to, the page can only be closed. */
    default void prepareMenu() {
        clearNavigationIcon();
    }

    /** The waiting page's menu again: nothing more changes by default. */
    default void refreshMenu() {
    }
}
