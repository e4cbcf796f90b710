package app.shell.logging;

import android.util.Log;

import app.shell.component.logging.DefaultLogger;

/** The app's logger: debug lines through a {@link LogWriter}. */
public class LoggerImpl implements DefaultLogger {

    private final LogWriter writer;

    public LoggerImpl(LogWriter writer) {
        this.writer = writer;
    }

    @Override
    public void log(String tag, String message) {
        writer.write(Log.DEBUG, tag, message);
    }
}
