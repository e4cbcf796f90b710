package app.core.base.handler;

/** Opens the pages the login leads to. A type of the login configuration ({@code LoginConfig}). */
public interface RouteHandler {
}
