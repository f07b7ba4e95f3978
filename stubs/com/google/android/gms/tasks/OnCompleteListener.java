// Stand-in for Google Play services Tasks (not the real SDK): called when a Task completes either way.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
