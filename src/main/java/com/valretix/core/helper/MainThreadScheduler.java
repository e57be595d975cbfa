package com.valretix.core.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class MainThreadScheduler {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /** Posts the runnable to the main thread, even when called on it. */
    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    /** Runs the runnable now when on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
