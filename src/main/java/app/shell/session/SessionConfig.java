package app.shell.session;

/**
 * The login session's settings.
 */
public class SessionConfig {
}
