package app.core.base.handler;

/** Where the login reports its analytics events. A type of the login configuration ({@code LoginConfig}). */
public interface AnalyticsHandler {
}
