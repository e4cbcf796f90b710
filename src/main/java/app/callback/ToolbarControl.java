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
}
