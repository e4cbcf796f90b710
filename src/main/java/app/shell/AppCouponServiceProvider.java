package app.shell;

/**
 * Gives the coupon module the app's initializer.
 */
public class AppCouponServiceProvider {
    public final AppInitializer components;

    public AppCouponServiceProvider(AppInitializer components) {
        this.components = components;
    }
}
