/*
 * Test helper that puts back the first-start value of every static the game and its SDK classes
 * keep, and launches MainActivity as a fully set-up Robolectric activity. Tests call reset before
 * launch. They call idle after each call whose work is posted to the main looper or answered from
 * another thread.
 */
package lc.lcsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.admob.eu.consent.AdMobEUConsent;
import com.adjust.sdk.Adjust;
import com.android.vending.billing.PlayStoreBillingService;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.ironsource.mediationsdk.IronSource;
import com.sypj.gexiang.PJGUtil;
import com.unity3d.player.UnityPlayer;

import lc.lcsdk.ads.AdmobV2Lc;
import lc.lcsdk.ads.BannerLc;
import lc.lcsdk.ads.InterstitialLc;

import org.robolectric.Robolectric;

/**
 * Tests' helper: the game's and the stand-ins' static state back as at a first start, and the game
 * launched as on a phone with the Play Store.
 */
public class Game {

    public static void reset() {
        UnityPlayer.messages.clear();
        AdsManager.adsLc.clear();
        AdsManager.adMediationsLc.clear();
        // The default weights give AdMob every pick, so tests that want other networks must raise
        // their weights after reset.
        AdsManager.admobWeight = 100;
        AdsManager.ironSourceWeight = 0;
        AdsManager.chartboostWeight = 0;
        AdsManager.facebookWeight = 0;
        // Consent goes back to not updated and not in the EEA, with personalised requests.
        AdMobEUConsent.isShowNonPersonalizedAdRequests = false;
        AdMobEUConsent.isLocationInEea = false;
        AdMobEUConsent.bConsentUpdated = false;
        AdmobV2Lc.bShowBanner = false;
        BannerLc.curAdView = null;
        // Banner view ids count up from 10000 again.
        BannerLc.curAdViewId = 10000;
        InterstitialLc.interstitialLoadedCount = 0;
        MobileAds.unfilledUnits.clear();
        MobileAds.requestedUnits.clear();
        MobileAds.lastRequest = null;
        Chartboost.cachedInterstitials.clear();
        Chartboost.cachedRewardedVideos.clear();
        Chartboost.showingLocation = null;
        IronSource.initializedAdUnits.clear();
        IronSource.interstitialReady = false;
        IronSource.rewardedVideoAvailable = false;
        PlayStoreBillingService.owned.clear();
        GoogleSignIn.signedInAccount = null;
        GoogleSignIn.signInFails = false;
        AchievementsClient.unlockedAchievementIds.clear();
        LeaderboardsClient.submittedScores.clear();
        Adjust.trackedEvents.clear();
        PJGUtil.startedWith = null;
    }

    /** Launches the game on a phone with the Play Store (call reset() first). */
    public static MainActivity launch() {
        // The Play Store is installed before the activity is created, so start-up sees it.
        UnityHost.installPlayStore();
        // setup() takes the activity through create, start, post-create, resume and visible.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return game;
    }

    /** Runs the main looper until the billing threads have answered too. */
    public static void idle() {
        // Three rounds of idling, each followed by a 100 ms sleep, give work on other threads time
        // to post back; the last idle then runs what they posted.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
