/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package app.core.module.login.config;

public interface LoginConfigProvider {}
