// Stand-in for Google Play services Tasks (not the real SDK): a result that completes later on the
// main looper and then calls its listeners; listeners added after completion are posted.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<Runnable> waitingListeners = new ArrayList<>();

    /** Completes the task successfully; call on the main looper. Calls the waiting listeners. */
    public void setResult(TResult result) {
        this.result = result;
        finish();
    }

    /** Completes the task unsuccessfully; call on the main looper. Calls the waiting listeners. */
    public void setException(Exception exception) {
        this.exception = exception;
        finish();
    }

    private void finish() {
        List<Runnable> listeners;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            listeners = new ArrayList<>(waitingListeners);
            waitingListeners.clear();
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    private synchronized void whenComplete(Runnable listener) {
        if (complete) {
            new Handler(Looper.getMainLooper()).post(listener);
        } else {
            waitingListeners.add(listener);
        }
    }

    /** The listener is dropped if the activity has been destroyed by the time the task completes. */
    public Task<TResult> addOnCompleteListener(final Activity activity, final OnCompleteListener<TResult> listener) {
        whenComplete(() -> {
            // Only a destroyed activity drops the call; Play services removes activity-scoped
            // listeners at onStop.
            if (!activity.isDestroyed()) {
                listener.onComplete(this);
            }
        });
        return this;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<TResult> listener) {
        whenComplete(() -> {
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // Play services throws RuntimeExecutionException here; this stub throws a plain
            // RuntimeException.
            throw new RuntimeException(exception);
        }
        return result;
    }
}
