/*
 * Declares a public class with no fields or methods beyond its default constructor.
 */
package app.core.module.login.config.options;

public class LoginOptions {}
