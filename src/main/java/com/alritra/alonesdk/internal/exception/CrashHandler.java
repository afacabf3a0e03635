/*
 * Chains itself in front of the default uncaught-exception handler. init records the current
 * handler and installs this one, and uncaughtException logs before passing the exception on.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.gamesdk.util.SDKLog;

/**
 * Logs an uncaught exception, then hands it to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INS = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler get() {
        return INS;
    }

    public void init() {
        // The check keeps a second init from storing this handler as its own previous one, which
        // would make it call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        SDKLog.e("uncaught in " + t.getName(), e);
        // With no earlier handler, the exception is only logged.
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
