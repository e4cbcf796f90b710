package app.core.base.module;

/** Gives the login the tokens it sends with its calls. A type of the login configuration ({@code LoginConfig}). */
public interface TokenProvider {
}
