// Stand-in for the Facebook Audience Network SDK's error (not the real SDK): why an ad failed to
// load.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
