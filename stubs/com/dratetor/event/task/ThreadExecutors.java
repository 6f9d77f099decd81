package com.dratetor.event.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the host framework's executors: runs a task on the thread that the token names.
 */
public final class ThreadExecutors {

    private ThreadExecutors() {
    }

    /** ThreadToken.UI, the only token, runs r on the main thread: at once when already there. */
    public static void run(ExecRunnable r, ThreadToken token) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.execute();
        } else {
            new Handler(Looper.getMainLooper()).post(r::execute);
        }
    }
}
