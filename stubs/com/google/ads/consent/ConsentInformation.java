// Stand-in for Google's Consent SDK (not the real SDK): keeps the consent status in
// SharedPreferences and, having no consent server to ask, treats the user's location as unknown.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String PREFERENCES_NAME = "consent_information";
    private static final String CONSENT_STATUS_KEY = "consent_status";

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** All state lives in the application's SharedPreferences, so every instance sees the same. */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(CONSENT_STATUS_KEY, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString(CONSENT_STATUS_KEY, consentStatus.name()).apply();
    }

    /** Answers on the main looper with the status kept at the time of the answer. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (publisherIds == null || publisherIds.length == 0) {
            handler.post(() -> listener.onFailedToUpdateConsentInfo("No publisher ids given."));
            return;
        }
        handler.post(() -> listener.onConsentInfoUpdated(getConsentStatus()));
    }

    /** With no consent server to locate the request, the location is always unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
