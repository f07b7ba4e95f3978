// Stand-in for the AppLovin SDK's privacy settings (not the real SDK): keeps the user's consent.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    /** What setHasUserConsent was given, or null before it is called. */
    public static Boolean hasUserConsent;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }
}
