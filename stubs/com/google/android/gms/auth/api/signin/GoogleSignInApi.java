// Stand-in for Google Sign-In (not the real SDK): reads the result the sign-in screen sent back.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    /**
     * Success with the account named by the intent's GoogleSignInClient.EXTRA_ACCOUNT_EMAIL extra,
     * which then becomes the signed-in account; otherwise a failed status with a message.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent intent) {
        String email = intent == null ? null : intent.getStringExtra(GoogleSignInClient.EXTRA_ACCOUNT_EMAIL);
        if (email == null) {
            return new GoogleSignInResult(null, new Status("Sign-in was cancelled or failed"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(email);
        GoogleSignIn.signedInAccount = account;
        return new GoogleSignInResult(account, new Status(null));
    }
}
