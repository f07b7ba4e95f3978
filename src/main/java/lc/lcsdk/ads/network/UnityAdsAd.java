package lc.lcsdk.ads.network;

// Unity 的广告控制类，目前为空
public class UnityAdsAd {
}
