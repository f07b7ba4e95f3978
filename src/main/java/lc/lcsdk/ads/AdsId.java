package lc.lcsdk.ads;

/**
 * The game's ad network and policy ids.
 *
 * All values are placeholders in each network's format, to be replaced with the game's own ids
 * before release. The first AdMob unit of each kind is Google's published test unit; the rest are
 * made up.
 */
public class AdsId
{
    /**
     * AdMob units, highest priority first. A unit is tried only after the ones before it fail to
     * load.
     */
    public static final String[] admobBannerIds =
    {
        "ca-app-pub-3940256099942544/6300978111",
        "ca-app-pub-1234567890123456/2468013579",
        "ca-app-pub-1234567890123456/3579124680",
    };
    /**
     * Same priority rule as the banners. AdmobV2Lc builds one chain from each array, so none may
     * be empty.
     */
    public static final String[] admobInterstitialIds =
    {
        "ca-app-pub-3940256099942544/1033173712",
        "ca-app-pub-1234567890123456/4680235791",
        "ca-app-pub-1234567890123456/5791346802",
    };
    public static final String[] admobRewardIds =
    {
        "ca-app-pub-3940256099942544/5224354917",
        "ca-app-pub-1234567890123456/6802457913",
        "ca-app-pub-1234567890123456/7913568024",
    };

    /**
     * AdMob publisher id, sent with consent requests.
     */
    public static final String publicId = "pub-1234567890123456";
    /**
     * The consent dialog's about button opens this address.
     */
    public static final String privacyPolicyUrl = "https://www.example.com/privacy-policy.html";

    /**
     * Chartboost takes the app id and the signature together as a pair.
     */
    public static final String chartboostAppId = "5f1a2b3c4d5e6f7a8b9c0d1e";
    public static final String chartboostAppSign = "0a1b2c3d4e5f60718293a4b5c6d7e8f901234567";

    public static final String facebookFullId = "123456789012345_234567890123456";

    /**
     * IronSource starts with this app key.
     */
    public static final String ironSourceAppKey = "a1b2c3d4d";
}
