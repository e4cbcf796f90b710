package app.core.base.handler;

/** Told how a login ended. A type of the login configuration ({@code LoginConfig}). */
public interface LoginCallback {
}
