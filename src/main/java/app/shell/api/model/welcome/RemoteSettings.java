package app.shell.api.model.welcome;

/** The remote switches the app keeps in its {@code RemoteConfig}. */
public class RemoteSettings {
    public boolean isLocationEnabled;
    public boolean isPromotionEnabled;
    public boolean isInAppUpdateEnabled;
    public boolean isCouponEnabled;
    public boolean isRecommendEnabled;
    public java.util.Set<String> cmsItems;
}
