package com.dratetor.router.internal;

import android.util.Log;

/**
 * Stand-in for the host framework's debug log: every line goes to android.util.Log.
 */
public final class Debugger {

    public static final String TAG = "Debugger";

    private Debugger() {
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
