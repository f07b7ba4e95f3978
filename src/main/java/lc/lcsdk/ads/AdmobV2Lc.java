package lc.lcsdk.ads;

import android.app.Activity;

import lc.lcsdk.ads.network.AdLc;

/**
 * AdMob through three fallback chains, one each for banners, interstitials and rewarded ads, built
 * from the unit ids in AdsId in priority order.
 */
public class AdmobV2Lc extends AdLc
{
    /**
     * True once a banner is asked for and until it is hidden. BannerLc reads it to decide whether a
     * banner that finishes loading is shown.
     */
    public static boolean bShowBanner = false;

    /**
     * Index 0 of each chain is its head; every unit is handed that head at init.
     */
    private BannerLc[] banners;
    private InterstitialLc[] interstitials;
    private RewardNewLc[] rewards;

    @Override
    public void init(Activity context)
    {
        this.context = context;

        // Units are created before any init, so each can be handed its next one. Init runs in
        // priority order, which is how BannerLc ranks its ids.
        banners = new BannerLc[AdsId.admobBannerIds.length];
        // Each id array needs at least one id, since the head, index 0, is loaded below.
        for (int i = 0; i < banners.length; i++)
        {
            banners[i] = new BannerLc();
        }
        for (int i = 0; i < banners.length; i++)
        {
            // The last unit gets null as its next, which ends the chain.
            BannerLc nextBanner = i + 1 < banners.length ? banners[i + 1] : null;
            banners[i].init(context, AdsId.admobBannerIds[i], nextBanner, banners[0]);
        }

        interstitials = new InterstitialLc[AdsId.admobInterstitialIds.length];
        for (int i = 0; i < interstitials.length; i++)
        {
            interstitials[i] = new InterstitialLc();
        }
        for (int i = 0; i < interstitials.length; i++)
        {
            InterstitialLc nextInterstitial = i + 1 < interstitials.length ? interstitials[i + 1] : null;
            interstitials[i].init(context, AdsId.admobInterstitialIds[i], nextInterstitial, interstitials[0]);
        }

        rewards = new RewardNewLc[AdsId.admobRewardIds.length];
        for (int i = 0; i < rewards.length; i++)
        {
            rewards[i] = new RewardNewLc();
        }
        for (int i = 0; i < rewards.length; i++)
        {
            RewardNewLc nextReward = i + 1 < rewards.length ? rewards[i + 1] : null;
            rewards[i].init(context, AdsId.admobRewardIds[i], nextReward, rewards[0]);
        }

        // Only the heads load now; a failed load moves down its chain.
        banners[0].loadBanner();
        interstitials[0].loadInterstitialAd();
        rewards[0].loadRewardedVideoAd();
    }

    @Override
    public boolean showBanner()
    {
        // This is set before any unit is tried, so a banner that only finishes loading later is
        // still shown.
        bShowBanner = true;
        // The first unit that shows wins. The result is false when none could show.
        for (BannerLc banner : banners)
        {
            if (banner.showBanner())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void hideBanner()
    {
        // This is cleared first, so a unit whose load completes after the hide stays hidden.
        bShowBanner = false;
        // Every unit is hidden, because any of them may hold the visible banner.
        for (BannerLc banner : banners)
        {
            banner.hideBanner();
        }
    }

    @Override
    public boolean showInterstitial()
    {
        // Units are tried in priority order, and the first to show stops the walk.
        for (InterstitialLc interstitial : interstitials)
        {
            if (interstitial.showInterstitial())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean showReward()
    {
        for (RewardNewLc reward : rewards)
        {
            if (reward.showReward())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasInterstitialAds()
    {
        // Any unit in the chain with a loaded ad is enough.
        for (InterstitialLc interstitial : interstitials)
        {
            if (interstitial.hasInterstitialAd())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasRewardAds()
    {
        for (RewardNewLc reward : rewards)
        {
            if (reward.hasRewardAds())
            {
                return true;
            }
        }
        return false;
    }
}
