package app.shell.logging;

import android.util.Log;

/** Writes lines to Android's log. */
public class LogWriter {

    public void write(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }
}
