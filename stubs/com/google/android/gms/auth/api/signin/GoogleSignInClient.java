// Stand-in for Google Sign-In (not the real SDK): silent sign-in completing on the main looper, and
// the intent for the interactive sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    /** The extra the sign-in screen's result intent names the chosen account's email in. */
    public static final String EXTRA_ACCOUNT_EMAIL = "com.google.android.gms.auth.ACCOUNT_EMAIL";
    private static final String DEVICE_ACCOUNT_EMAIL = "player@example.com";

    GoogleSignInClient() {
    }

    /**
     * Keeps the current account, or signs in the device account, when the task completes; if
     * GoogleSignIn.signInFails is set at the call, it fails and no account is kept.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        final Task<GoogleSignInAccount> task = new Task<>();
        final boolean fails = GoogleSignIn.signInFails;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fails) {
                GoogleSignIn.signedInAccount = null;
                task.setException(new Exception("Silent sign-in failed"));
            } else {
                if (GoogleSignIn.signedInAccount == null) {
                    // Silent sign-in succeeds with a fixed device account here, without asking
                    // Play services.
                    GoogleSignIn.signedInAccount = new GoogleSignInAccount(DEVICE_ACCOUNT_EMAIL);
                }
                task.setResult(GoogleSignIn.signedInAccount);
            }
        });
        return task;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
