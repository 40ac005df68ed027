/*
 * Routes Android log output through one process-wide threshold. Every message goes under the tag
 * "Unity", and each method writes only when the level set through setLogLevel reaches its
 * severity: error 0, warning 1, info 2, verbose 3.
 */
package com.obvero.logging;

import android.util.Log;

public class TDSLog {
    private static final String TAG = "Unity";

    /**
     * As a static int this starts at 0, so until setLogLevel runs only errors are written. Any
     * negative value silences every method.
     */
    private static int logLevel;

    /**
     * Not synchronized, and it applies to all callers at once. For example, a level of 2 enables
     * error, warning and info but not verbose.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void error(String message) {
        if (logLevel >= 0) {
            Log.e(TAG, message);
        }
    }

    public static void warning(String message) {
        if (logLevel >= 1) {
            Log.w(TAG, message);
        }
    }

    public static void info(String message) {
        if (logLevel >= 2) {
            Log.i(TAG, message);
        }
    }

    public static void verbose(String message) {
        if (logLevel >= 3) {
            Log.v(TAG, message);
        }
    }

    public static void error(String message, Throwable throwable) {
        if (logLevel >= 0) {
            Log.e(TAG, message, throwable);
        }
    }

    public static void warning(String message, Throwable throwable) {
        if (logLevel >= 1) {
            Log.w(TAG, message, throwable);
        }
    }

    public static void info(String message, Throwable throwable) {
        if (logLevel >= 2) {
            Log.i(TAG, message, throwable);
        }
    }

    public static void verbose(String message, Throwable throwable) {
        if (logLevel >= 3) {
            Log.v(TAG, message, throwable);
        }
    }
}
