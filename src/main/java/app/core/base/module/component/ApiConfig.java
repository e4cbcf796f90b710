package app.core.base.module.component;

/** The API settings a module is built with. A type of the login configuration ({@code LoginConfig}); no members are used yet. */
public interface ApiConfig {
}
