// Stand-in for Google Play services' Task (com.google.android.gms.tasks), which no registry here serves.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * The result of an asynchronous call; listeners hear of its completion on the main looper.
 */
public class Task<TResult> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final boolean successful;

    /** A completed task; only the stand-in that returns it makes one. */
    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        main.post(new Runnable() {
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
