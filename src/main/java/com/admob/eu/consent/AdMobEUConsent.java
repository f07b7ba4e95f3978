/*
 * Tracks EU ad consent in three static flags and keeps them in step with the Google consent
 * library's stored status for the current activity held by AdsManager. init reads the stored
 * status and can only turn the non-personalized flag on. checkConsentStatus asks the library for
 * fresh status using the publisher id from AdsId. On success it sets the flags, and for an EEA or
 * unknown-location user whose status is UNKNOWN it opens EuConsentDialog on the UI thread. The
 * dialog's buttons then call setConsentStatusNonP or setConsentStatusP, which update both the flag
 * and the stored status.
 */
package com.admob.eu.consent;

import android.content.Intent;
import android.util.Log;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import lc.lcsdk.AdsManager;
import lc.lcsdk.ads.AdsId;

public class AdMobEUConsent {
    
    /**
     * True after a NON_PERSONALIZED status is seen or chosen, and false after PERSONALIZED or a
     * non-EEA result; being static, it is shared by every instance, including the throwaway ones
     * the dialog creates.
     */
    public static boolean isShowNonPersonalizedAdRequests = false;
    /**
     * Set only by the update callback: true for EEA or unknown location, false otherwise.
     */
    public static boolean isLocationInEea = false;
    /**
     * Becomes true after the first successful update and is never reset here; it stays false if
     * every update fails.
     */
    public static boolean bConsentUpdated = false;

    public AdMobEUConsent() {}

    /**
     * Other statuses do not clear the flag, so a true value left from earlier remains.
     */
    public void init() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(AdsManager.currentActivity);
        ConsentStatus consentStatus = consentInformation.getConsentStatus();
        if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
            isShowNonPersonalizedAdRequests = true;
        }
    }

    public void checkConsentStatus() {
        String[] publisherIds = {AdsId.publicId};
        ConsentInformation consentInformation = ConsentInformation.getInstance(AdsManager.currentActivity);
        // The callback runs asynchronously, so the flags keep their earlier values until it fires.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.v("用户的同意状态已成功更新","11");
                bConsentUpdated = true;
                // Unknown location is handled the same as EEA.
                if (ConsentInformation.getInstance(AdsManager.currentActivity).isRequestLocationInEeaOrUnknown()) {
                    isLocationInEea = true;
                    // With no choice stored yet the dialog is shown, and its buttons set the flag
                    // afterwards.
                    if (consentStatus == ConsentStatus.UNKNOWN){
                        showConsentDialog();
                    }else if (consentStatus == ConsentStatus.NON_PERSONALIZED){
                        // Writing the status back stores it, so init can read it on a later start.
                        ConsentInformation.getInstance(AdsManager.currentActivity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        isShowNonPersonalizedAdRequests = true;
                    } else if (consentStatus == ConsentStatus.PERSONALIZED){
                        ConsentInformation.getInstance(AdsManager.currentActivity).setConsentStatus(ConsentStatus.PERSONALIZED);
                        isShowNonPersonalizedAdRequests = false;
                    }
                } else{
                    // Outside the EEA no dialog is shown and personalized requests are used.
                    Log.v("用户不是来自EU","11");
                    isLocationInEea = false;
                    isShowNonPersonalizedAdRequests = false;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // On failure the flags are left unchanged.
                Log.v("用户同意状态更新失败 : +",errorDescription);
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown(){
        return ConsentInformation.getInstance(AdsManager.currentActivity).isRequestLocationInEeaOrUnknown();
    }

    /**
     * The flag is set before the library call, so it changes even if getting or writing the stored
     * status throws.
     */
    public void setConsentStatusNonP(){
        try{
            isShowNonPersonalizedAdRequests = true;
            ConsentInformation consentInfo = ConsentInformation.getInstance(AdsManager.currentActivity);
            if (consentInfo != null){
                consentInfo.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setConsentStatusP(){
        try{
            isShowNonPersonalizedAdRequests = false;
            ConsentInformation consentInfo = ConsentInformation.getInstance(AdsManager.currentActivity);
            if (consentInfo != null){
                consentInfo.setConsentStatus(ConsentStatus.PERSONALIZED);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts the dialog as its own activity, posted to the current activity's UI thread.
     */
    private static void showConsentDialog(){
        AdsManager.currentActivity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                Intent intent = new Intent();
                intent.setClass(AdsManager.currentActivity, EuConsentDialog.class);
                AdsManager.currentActivity.startActivity(intent);
            }
        });
    }
}
