// Stand-in for Google Sign-In (not the real SDK): holds the signed-in account and hands out clients.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public class GoogleSignIn {
    /** The account signed in so far; null until a sign-in succeeds. Tests reset it to null. */
    public static GoogleSignInAccount signedInAccount;
    /** Test switch: silent sign-ins started while this is true complete unsuccessfully. */
    public static boolean signInFails;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
