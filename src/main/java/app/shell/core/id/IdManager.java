package app.shell.core.id;

/**
 * Gives the app's install id.
 */
public interface IdManager {
    String getGuid();
}
