package app.core.base.handler;

/** Where the login reports its analytics events. A type of the login configuration ({@code LoginConfig}); no members are used yet. */
public interface AnalyticsHandler {
}
