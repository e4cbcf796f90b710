/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package app.core.module.login.view;

public interface LoginViewContract {}
