package app.core.base.module.component;

/** The API settings a module is built with. A type of the login configuration ({@code LoginConfig}). */
public interface ApiConfig {
}
