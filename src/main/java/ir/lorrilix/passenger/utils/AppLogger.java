package ir.lorrilix.passenger.utils;

import android.util.Log;

import io.sentry.Sentry;

public final class AppLogger {

    private AppLogger() {
    }

    public static void log(String tag, String where, Exception e) {
        // Null exception logs at debug level, otherwise at warning level with the stack trace.
        if (e == null) Log.d(tag, where);
        else Log.w(tag, where, e);
    }

    public static void logError(String tag, String where, Throwable e) {
        Log.e(tag, where, e);
        // A null throwable is logged locally but never sent to Sentry.
        if (e != null) Sentry.captureException(e, tag + "." + where);
    }

    public static void logException(String tag, String where, Exception e) {
        logError(tag, where, e);
    }
}
