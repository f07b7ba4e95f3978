// Stand-in for the AdMob SDK (not the real SDK): hands out the shared rewarded-video instance, and
// holds the test switch and records that every load in this stand-in goes through.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MobileAds {
    /** Test switch: a load for any unit id in this set fails with error code 3 (no fill). */
    public static final Set<String> unfilledUnits = new HashSet<>();
    /** Test record: the unit id of every load, in the order the loads were made. */
    public static final List<String> requestedUnits = new ArrayList<>();
    /** Test record: the request of the most recent load. */
    public static AdRequest lastRequest;

    private static RewardedVideoAd rewardedVideoAd;

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
