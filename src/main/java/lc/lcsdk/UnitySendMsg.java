/*
 * Forwards string messages from the Android side to the Unity player and reports purchases to
 * Adjust. Each Send method logs the item through LogLc, then calls UnitySendMessage on the same
 * game object. They differ only in the name of the receiving method. AdjustEvent maps an item code
 * to an event token and tracks one event with a fixed revenue.
 */
package lc.lcsdk;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.unity3d.player.UnityPlayer;

public class UnitySendMsg {
    public static final String AdLoaded = "AdAdmobLoaded";
    public static final String UnityAdsReward = "UnityAdsReward";
    public static final String ChartboostAdsReward = "ChartboostAdsReward";
    public static final String AdmobFullOpened = "AdmobFullOpened";
    public static final String AdmobReward = "AdmobReward";
    public static final String FirstInterstitialAd = "FirstInterstitialAd";
    public static final String NoAdLoaded = "NoAdmobAdLoaded";
    public static final String NotAdmobFull = "NotAdmobFull";
    public static final String Reward = "Reward";

    public void Send(String item) {
        LogLc.Log("UnitySendMessage" + item);
        // UnitySendMessage finds the GameObject by name and calls the named method on its scripts.
        // The object name must match the scene object exactly, or the message is not delivered.
        UnityPlayer.UnitySendMessage("1UnDestroyObj",
                "ReceiveFromAndroid", item);
    }

    public void SendOwnedItem(String item) {
        LogLc.Log("UnitySendMessage" + item);
        UnityPlayer.UnitySendMessage("1UnDestroyObj",
                "OwnedItemFromAndroid", item);
    }

    public void SendPayItem(String item) {
        LogLc.Log("UnitySendMessage" + item);
        UnityPlayer.UnitySendMessage("1UnDestroyObj",
                "PayItemFromAndroid", item);
    }

    public void SendPayedItem(String item) {
        LogLc.Log("UnitySendMessage" + item);
        UnityPlayer.UnitySendMessage("1UnDestroyObj",
                "PayedItemFromAndroid", item);
    }

    public void AdjustEvent(String sku) {
        String eventToken = "";
        // A String switch throws NullPointerException for a null sku, and this happens before the
        // try block. A sku not listed leaves eventToken as initialised, and the event is still
        // built with it.
        switch (sku) {
            case "wa2000":
                eventToken = "tmdz75";
                break;
            case "awp":
                eventToken = "nx9a1s";
                break;
            case "ak47":
                eventToken = "vw1aj5";
                break;
            case "sl8g":
                eventToken = "cys5xv";
                break;
            case "as50":
                eventToken = "txxb6m";
                break;
            case "m400":
                eventToken = "fk8ibt";
                break;
            case "p90":
                eventToken = "3bc0k2";
                break;
            case "m249":
                eventToken = "z2waf2";
                break;
        }
        try {

            AdjustEvent event = new AdjustEvent(eventToken);
            // Every tracked purchase reports the same revenue of 1.0 in USD, whatever the item.
            event.setRevenue(1d, "USD");//收益
            event.setOrderId(sku);//订单id
            // Any exception from building or tracking the event is swallowed without logging.
            Adjust.trackEvent(event);
        } catch (Exception ex) {
        }
    }


}
