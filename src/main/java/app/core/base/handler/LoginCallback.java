package app.core.base.handler;

/** Told how a login ended. A type of the login configuration ({@code LoginConfig}); no members are used yet. */
public interface LoginCallback {
}
