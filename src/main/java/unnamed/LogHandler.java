/*
 * Forwards java.util.logging records to OkHttpLog.log with their logger name, message, throwable
 * and an Android priority.
 */
package unnamed;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Sends java.util.logging records of the client's loggers to the Android log.
 */
public final class LogHandler extends Handler {
    public static final LogHandler INSTANCE = new LogHandler();

    @Override
    public void publish(LogRecord record) {
        int level = record.getLevel().intValue();
        // WARNING and SEVERE become WARN, INFO stays INFO, and lower levels such as FINE become
        // DEBUG.
        int priority = level > Level.INFO.intValue() ? Log.WARN : level == Level.INFO.intValue() ? Log.INFO : Log.DEBUG;
        OkHttpLog.log(record.getLoggerName(), priority, String.valueOf(record.getMessage()), record.getThrown());
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
