package app.shell.component.logging;

/** Writes a line to the app's log. */
public interface DefaultLogger {

    void log(String tag, String message);
}
