// Stand-in for Google Sign-In (not the real SDK): a signed-in Google account, known by its email.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }
}
