/*
 * Launches MainActivity once and checks everything its start-up is expected to set going: the EU
 * consent dialog, AdMob requests for the first banner, interstitial and rewarded unit ids, a
 * billing service in mService, a Google sign-in account, a runtime request for phone-state and
 * storage permissions in that order, and the push SDK's intent service and started push service.
 */
package lc.lcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.abc.abc.getui.IntentService;
import com.abc.abc.getui.PushService;
import com.admob.eu.consent.EuConsentDialog;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.igexin.sdk.PushManager;

import java.util.Arrays;

import lc.lcsdk.ads.AdsId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Game.reset();
    }

    @Test
    public void gameStartStartsItsParts() {
        MainActivity game = Game.launch();
        Application app = RuntimeEnvironment.getApplication();

        // getNextStartedActivity pops the oldest start, so the consent dialog must be the first
        // activity started.
        assertEquals(EuConsentDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MobileAds.requestedUnits.containsAll(Arrays.asList(AdsId.admobBannerIds[0],
                AdsId.admobInterstitialIds[0], AdsId.admobRewardIds[0])));
        assertNotNull(game.mService);
        assertNotNull(GoogleSignIn.getLastSignedInAccount(game));
        assertEquals(Arrays.asList("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"),
                Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions));
        assertEquals(IntentService.class, PushManager.getInstance().intentService);
        assertTrue(shadowOf(app).getAllStartedServices().toString().contains(PushService.class.getName()));
    }
}
