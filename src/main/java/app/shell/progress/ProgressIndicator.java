package app.shell.progress;

/** A view that shows progress towards a maximum, with a second (buffered) progress. */
public interface ProgressIndicator {

    void setProgress(int progress, int secondaryProgress, int max, boolean animate);
}
