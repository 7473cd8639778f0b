/*
 * One static method per android.util.Log level, named by the same letter, each forwarding tag,
 * message and, where given, the throwable, so call sites keep one fixed signature that carries the
 * file flag.
 */
package com.lib.logger;

import android.util.Log;

/**
 * Static log helpers over android.util.Log. The boolean of each call asks for the line to be kept
 * in the app's log file as well; this build keeps no log file, so every line goes to Log alone.
 */
public class Logger {

    public static void d(String tag, String message, boolean toFile) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message, boolean toFile) {
        Log.i(tag, message);
    }

    public static void v(String tag, String message, boolean toFile) {
        Log.v(tag, message);
    }

    public static void w(String tag, String message, boolean toFile) {
        Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable throwable, boolean toFile) {
        Log.w(tag, message, throwable);
    }

    public static void e(String tag, String message, boolean toFile) {
        Log.e(tag, message);
    }

    /**
     * Log.e with a throwable appends its stack trace to the message, which is why callers such as
     * CustomTools pass an empty message along with the exception.
     */
    public static void e(String tag, String message, Throwable throwable, boolean toFile) {
        Log.e(tag, message, throwable);
    }
}
