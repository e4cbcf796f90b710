package app.core.base.handler;

/** Follows the login's steps. A type of the login configuration ({@code LoginConfig}). */
public interface LoginListener {
}
