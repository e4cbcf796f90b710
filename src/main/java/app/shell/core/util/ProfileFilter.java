package app.shell.core.util;

/** Picks the notification profiles a search looks for. */
public interface ProfileFilter {
    boolean evaluate(Object profile);
}
