// Stand-in for Google's Consent SDK (not the real SDK): the answer to
// ConsentInformation.requestConsentInfoUpdate, delivered on the main looper.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
