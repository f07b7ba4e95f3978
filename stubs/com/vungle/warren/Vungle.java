// Stand-in for the Vungle SDK (not the real SDK): keeps the user's consent status and the version
// of the consent message it was given with.
package com.vungle.warren;

public class Vungle {
    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    /** What updateConsentStatus was given, or null before it is called. */
    public static Consent consentStatus;
    public static String consentMessageVersion;

    public static void updateConsentStatus(Consent status, String messageVersion) {
        consentStatus = status;
        consentMessageVersion = messageVersion;
    }
}
