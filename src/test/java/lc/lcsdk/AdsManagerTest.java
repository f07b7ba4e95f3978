/*
 * Robolectric tests of how the ad manager picks among networks and among AdMob units. Results are
 * read from recorded calls: messages sent to Unity, AdMob unit requests, started activities and
 * toasts. Each test restores static state, launches the game, then chooses which AdMob units go
 * unfilled to steer loads down the fallback chains. Game.idle after each call lets posted work
 * finish before the asserts.
 */
package lc.lcsdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lc.lcsdk.ads.AdsId;
import lc.lcsdk.ads.BannerLc;
import lc.lcsdk.ads.RewardLc;
import lc.lcsdk.ads.network.AdLc;
import lc.lcsdk.lc.v2.LcAdsV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    /**
     * Short aliases for the three AdMob unit lists, in priority order, so asserts can name a unit
     * by its index.
     */
    private static final String[] BAN = AdsId.admobBannerIds, FULL = AdsId.admobInterstitialIds, REW = AdsId.admobRewardIds;

    @Before
    public void setUp() {
        // The manager and the SDK classes keep their state in statics shared across tests, so each
        // test starts again from a first-run state.
        Game.reset();
    }

    private static int count(String message) {
        // Counts exact matches only, so count("Reward") does not also count "AdmobReward"
        // messages.
        return Collections.frequency(UnityPlayer.messages, "1UnDestroyObj.ReceiveFromAndroid(" + message + ")");
    }

    private static List<String> requested(String[] ids) {
        // Copies the request log and keeps only the given kind's units, in request order and with
        // repeats, for example [FULL[0], FULL[1], FULL[0]].
        List<String> units = new ArrayList<>(MobileAds.requestedUnits);
        units.retainAll(asList(ids));
        return units;
    }

    /** The last activity started since the previous call, or null. */
    private static String started(MainActivity game) {
        String last = null;
        // Drains the queue of started intents, so the next call sees only newer starts; an intent
        // without a component counts as null.
        for (Intent i = shadowOf(game).getNextStartedActivity(); i != null; i = shadowOf(game).getNextStartedActivity()) {
            last = i.getComponent() == null ? null : i.getComponent().getClassName();
        }
        return last;
    }

    private static void onlyAdmob() {
        // Leaves AdMob as the only network in the list, so later calls cannot fall back to the
        // others.
        AdsManager.adsLc.retainAll(asList(AdsManager.admobLc));
    }

    @Test
    public void interstitialShowsElseNotAdmobFullAndHouseAds() {
        MainActivity game = Game.launch();
        // Drains the screens started by the launch, so the null checks below see only what the ad
        // calls start.
        started(game);
        // The head unit already loaded at launch, so the show below still opens it even though
        // every unit is unfilled from here on.
        MobileAds.unfilledUnits.addAll(asList(FULL));
        AdsManager.showInterstitialAd();
        Game.idle();
        assertEquals(1, count("AdmobFullOpened"));
        assertNull(started(game));

        onlyAdmob();
        // The ad above was used up and every reload goes unfilled, so with AdMob alone nothing is
        // ready. The Only call reports NotAdmobFull and opens nothing, while the plain call below
        // also opens the LcAdsV2 screen.
        AdsManager.showInterstitialAdOnly();
        Game.idle();
        assertEquals(1, count("NotAdmobFull"));
        assertNull(started(game));
        AdsManager.showInterstitialAd();
        Game.idle();
        assertEquals(2, count("NotAdmobFull"));
        assertEquals(LcAdsV2.class.getName(), started(game));
    }

    @Test
    public void rewardedVideoRewardsElseNetworkError() {
        Game.launch();
        AdsManager.showRewardedVideoAd();
        Game.idle();
        AdsManager.showRewardedVideoAd("shop");
        Game.idle();
        // Every reward unit goes unfilled from here, but the ad reloaded after the second show is
        // already in hand, so the Only call still gives the third AdmobReward.
        MobileAds.unfilledUnits.addAll(asList(REW));
        AdsManager.showRewardedVideoAdOnly();
        Game.idle();
        assertEquals(3, count("AdmobReward"));
        // AdMob has nothing left, so this reward comes from another network, which sends the bare
        // "Reward" message.
        AdsManager.showRewardedVideoAd();
        Game.idle();
        assertEquals(1, count("Reward"));

        onlyAdmob();
        AdsManager.showRewardedVideoAd();
        Game.idle();
        // With AdMob alone and nothing loaded, the player gets a toast instead of a reward, and no
        // AdmobReward is sent.
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        assertEquals(3, count("AdmobReward"));
    }

    @Test
    public void bannerSitsAtBottomShownOrHidden() {
        MainActivity game = Game.launch();
        // The launch loaded the head banner unit. Its view sits in the content frame at the bottom
        // centre and stays GONE until a banner is asked for.
        AdView banner = BannerLc.curAdView;
        assertEquals(BAN[0], banner.getAdUnitId());
        assertSame(game.findViewById(android.R.id.content), banner.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.GONE, banner.getVisibility());
        AdsManager.displayBanner();
        Game.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        AdsManager.hideBanner();
        Game.idle();
        assertEquals(View.GONE, banner.getVisibility());
        // Showing and hiding reuse the one loaded view and make no further banner requests.
        assertEquals(asList(BAN[0]), requested(BAN));
    }

    @Test
    public void availabilityIsAnyNetworks() {
        // Rewarded units are unfilled before the launch, so AdMob never holds a rewarded ad in
        // this test.
        MobileAds.unfilledUnits.addAll(asList(REW));
        Game.launch();
        // AdMob's interstitial and IronSource's rewarded video, though Facebook (last) has neither
        assertTrue(AdsManager.hasInterstitialAds());
        assertTrue(AdsManager.hasRewardAds());
        onlyAdmob();
        assertTrue(AdsManager.hasInterstitialAds());
        // With the other networks removed, AdMob's interstitial still counts, but nothing offers a
        // rewarded ad.
        assertFalse(AdsManager.hasRewardAds());
    }

    @Test
    public void weightedPickThenFallbackToOtherNetworks() {
        AdsManager.admobWeight = 0;
        AdsManager.ironSourceWeight = 100;
        Game.launch();
        // With all the weight on IronSource, the first call reports NotAdmobFull while IronSource
        // still has nothing ready. The repeat call opens AdMob's interstitial and adds no second
        // NotAdmobFull.
        AdsManager.showInterstitialAdOnly();
        Game.idle();
        assertEquals(1, count("NotAdmobFull"));
        assertFalse(IronSource.isInterstitialReady());
        AdsManager.showInterstitialAdOnly();
        Game.idle();
        assertEquals(1, count("AdmobFullOpened"));
        assertEquals(1, count("NotAdmobFull"));
        // The rewarded pick also lands on a network other than AdMob, which answers with the bare
        // "Reward" message.
        AdsManager.showRewardedVideoAd();
        Game.idle();
        assertEquals(1, count("Reward"));
        assertEquals(0, count("AdmobReward"));

        // Index 2 of the manager's list is Chartboost here; it gets a non-zero weight and is left
        // as the only network.
        AdLc chartboost = AdsManager.adsLc.get(2);
        chartboost.weight = 1;
        AdsManager.adsLc.retainAll(asList(chartboost));
        for (int i = 0; i < 2; i++) {
            // the first call asks Chartboost to cache its rewarded location
            AdsManager.showRewardedVideoAdOnly();
            Game.idle();
        }
        // Two calls give only one reward, because the second call finds the video that the first
        // asked to be cached.
        assertEquals(1, count("ChartboostAdsReward"));
    }

    @Test
    public void admobUnitsFallBackAndReloadFromHead() {
        // Only the head units go unfilled, so each chain stops at its second unit, and launch
        // requests [FULL[0], FULL[1]].
        MobileAds.unfilledUnits.addAll(asList(FULL[0], REW[0]));
        Game.launch();
        assertEquals(asList(FULL[0], FULL[1]), requested(FULL));
        assertEquals(asList(REW[0], REW[1]), requested(REW));
        AdsManager.showInterstitialAd();
        AdsManager.showRewardedVideoAd();
        Game.idle();
        assertEquals(1, count("AdmobFullOpened"));
        assertEquals(1, count("AdmobReward"));
        // After each show the chain reloads from its head, which fails again and falls to unit 1,
        // adding FULL[0], FULL[1] to the log.
        assertEquals(asList(FULL[0], FULL[1], FULL[0], FULL[1]), requested(FULL));
        assertEquals(asList(REW[0], REW[1], REW[0], REW[1]), requested(REW));
        assertTrue(AdsManager.admobLc.hasInterstitialAds() && AdsManager.admobLc.hasRewardAds());

        // Now every interstitial unit is unfilled. The show uses the ad in hand, and the reload
        // walks all three units: FULL[0], FULL[1], FULL[2].
        MobileAds.unfilledUnits.addAll(asList(FULL));
        AdsManager.showInterstitialAd();
        Game.idle();
        assertEquals(asList(FULL[0], FULL[1], FULL[0], FULL[1], FULL[0], FULL[1], FULL[2]), requested(FULL));
    }

    @Test
    public void sharedRewardedVideoCallbacksGoToTheUnitThatLoadsOrShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts from a destroyed shared rewarded-video instance, the one both units below use.
        MobileAds.getRewardedVideoAdInstance(activity).destroy(activity);
        MobileAds.unfilledUnits.add(REW[0]);
        RewardLc head = new RewardLc(), next = new RewardLc();
        // Wires a two-unit chain by hand: head falls back to next, and both name head as the unit
        // to reload from.
        head.init(activity, REW[0], next, head);
        next.init(activity, REW[1], null, head);
        head.loadRewardedVideoAd();
        Game.idle();
        // The head's unit was unfilled, so the load fell through and next now holds an ad.
        assertTrue(next.hasRewardAds());
        MobileAds.unfilledUnits.clear();
        for (int i = 0; i < 3; i++) {
            // Each show by next ends with a close that reloads from head, now filled; the loop
            // checks that this holds over three rounds.
            assertTrue(next.showReward());
            Game.idle();
            // closed: the head reloads and is told of its load
            assertTrue(head.hasRewardAds());
        }
        assertEquals(3, count("AdmobReward"));
    }

    @Test
    public void bannerChainFallsBackAndLoadAfterHideStaysHidden() {
        MobileAds.unfilledUnits.addAll(asList(BAN));
        Game.launch();
        // All three banner units were tried in order and none filled, so no banner view exists.
        assertEquals(asList(BAN), requested(BAN));
        assertNull(BannerLc.curAdView);
        MobileAds.unfilledUnits.clear();
        // Display and hide run before idling, so the load that display starts finishes after hide.
        // It lands on BAN[2] and stays GONE because hide already cleared the show flag.
        AdsManager.displayBanner();
        AdsManager.hideBanner();
        Game.idle();
        assertEquals(BAN[2], BannerLc.curAdView.getAdUnitId());
        assertEquals(View.GONE, BannerLc.curAdView.getVisibility());
        AdsManager.displayBanner();
        Game.idle();
        assertEquals(View.VISIBLE, BannerLc.curAdView.getVisibility());
    }

    /**
     * Checks that the newest AdMob request was for the given unit and carried the npa extra set to
     * "1".
     */
    private static void assertNpa(String unit) {
        assertEquals(unit, MobileAds.requestedUnits.get(MobileAds.requestedUnits.size() - 1));
        assertEquals("1", MobileAds.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void npaOnceConsentIsNonPersonalised() {
        MobileAds.unfilledUnits.addAll(asList(BAN));
        Game.launch();
        // Before consent changes, requests carry no AdMob extras bundle at all.
        assertNull(MobileAds.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class));
        AdsManager.adMobEUConsent.setConsentStatusNonP();
        // Displaying the banner sends its request at once, with no idle needed, and that request
        // is for BAN[2].
        AdsManager.displayBanner();
        assertNpa(BAN[2]);
        // Each show reloads its chain from the head, so the newest request is that head unit,
        // carrying the npa extra.
        AdsManager.showInterstitialAd();
        Game.idle();
        assertNpa(FULL[0]);
        AdsManager.showRewardedVideoAd();
        Game.idle();
        assertNpa(REW[0]);
    }
}
