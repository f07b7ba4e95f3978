// Stand-in for Google's Consent SDK (not the real SDK): the user's consent to personalized ads.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
