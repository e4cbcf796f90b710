package app.settings.core.config.feature;

/** The shop features that the shop's config switches on by name (info.json featureFlags). */
public enum ShopFeature {
    ECoupon,
    Referee
}
