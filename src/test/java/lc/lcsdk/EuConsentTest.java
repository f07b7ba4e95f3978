/*
 * Robolectric tests of the EU consent flow. A launch with no stored status opens EuConsentDialog.
 * The button pressed there sets the stored ConsentStatus and the AdMobEUConsent flags, and decides
 * whether the next AdMob request carries the non-personalised extras bundle.
 */
package lc.lcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.admob.eu.consent.AdMobEUConsent;
import com.admob.eu.consent.EuConsentDialog;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;

import lc.lcsdk.ads.AdsId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EuConsentTest {
    /**
     * The application context, through which ConsentInformation reads and writes the stored
     * status.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The consent dialog if one was started (the other started screens are dropped). */
    private EuConsentDialog dialog() {
        EuConsentDialog dialog = null;
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (String.valueOf(i.getComponent()).contains(EuConsentDialog.class.getName())) {
                // Builds and runs the dialog from the started intent so that its buttons can be
                // clicked; a later match replaces an earlier one.
                dialog = Robolectric.buildActivity(EuConsentDialog.class, i).setup().get();
            }
        }
        return dialog;
    }

    private boolean nonPersonalizedRequest() {
        // Checks only that an extras bundle exists, not its npa value.
        return MobileAds.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class) != null;
    }

    private void choose(int button, ConsentStatus stored) {
        // Opens the dialog on demand. Then it checks that the click finishes it, stores the status
        // and sets the flag only for NON_PERSONALIZED, and that the next interstitial request
        // matches.
        AdsManager.showConsentDialog();
        Game.idle();
        EuConsentDialog dialog = dialog();
        dialog.findViewById(button).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(stored, ConsentInformation.getInstance(app).getConsentStatus());
        assertEquals(stored == ConsentStatus.NON_PERSONALIZED, AdMobEUConsent.isShowNonPersonalizedAdRequests);
        AdsManager.showInterstitialAd();
        Game.idle();
        assertEquals(stored == ConsentStatus.NON_PERSONALIZED, nonPersonalizedRequest());
    }

    @Test
    public void consentDialogStoresTheChoice() {
        Game.reset();
        Game.launch();
        EuConsentDialog dialog = dialog();
        dialog.findViewById(R.id.consent_about).performClick();
        // The about button opens the privacy policy URL as the data of the started intent.
        assertEquals(AdsId.privacyPolicyUrl, shadowOf(dialog).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.close).performClick();
        assertTrue(dialog.isFinishing());
        // Closing without a choice leaves the status UNKNOWN.
        assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(app).getConsentStatus());
        choose(R.id.consent_no, ConsentStatus.NON_PERSONALIZED);
        choose(R.id.consent_yes, ConsentStatus.PERSONALIZED);
    }

    @Test
    public void eachStoredStatusGivesItsFlagsAtStart() {
        // Each status is stored before the launch so the start-up check reads it; only UNKNOWN
        // should bring the dialog up.
        for (ConsentStatus status : ConsentStatus.values()) {
            Game.reset();
            ConsentInformation.getInstance(app).setConsentStatus(status);
            Game.launch();
            boolean nonPersonalized = status == ConsentStatus.NON_PERSONALIZED;
            // Every stored status leaves consent marked as updated and the location in the EEA.
            assertTrue(AdMobEUConsent.bConsentUpdated && AdMobEUConsent.isLocationInEea);
            assertEquals(nonPersonalized, AdMobEUConsent.isShowNonPersonalizedAdRequests);
            assertEquals(nonPersonalized, nonPersonalizedRequest());
            assertEquals(status == ConsentStatus.UNKNOWN, dialog() != null);
        }
    }
}
