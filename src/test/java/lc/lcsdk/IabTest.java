/*
 * Checks the game's in-app billing path from the Java calls that Unity makes (IabManager.payItem
 * and payItemNoC, paySubsItem, getOwnedItem and the like) to the Play Store billing service and
 * back to Unity as UnityPlayer messages. A purchase test lets the game request the purchase screen
 * with request code 1001 and then calls onActivityResult by hand: first with a canceled answer
 * that must change nothing, then with the paid answer from PlayStoreBillingService.purchase, which
 * also records the item as owned. Items bought before launch show what the game reports at start
 * and how it treats a second purchase of an owned item. The last two tests cover a phone with no
 * billing service and one whose service cannot be bound.
 */
package lc.lcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.PlayStoreBillingService;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IabTest {
    private static final String PKG = "lc.lcsdk";

    @Before
    public void setUp() {
        Game.reset();
        // getPurchases returns only purchases whose packageName matches the caller's, so purchases
        // made here under PKG are seen only if PKG is the game's own package.
        assertEquals(PKG, RuntimeEnvironment.getApplication().getPackageName());
    }

    private static boolean sent(String method, String sku) {
        // Matches a whole message, e.g. sent("PayItem", "gold") looks for
        // 1UnDestroyObj.PayItemFromAndroid(gold).
        return UnityPlayer.messages.contains("1UnDestroyObj." + method + "FromAndroid(" + sku + ")");
    }

    /** The purchase screen is open: the stand-in's unpaid answer sends nothing, the test's own purchase goes to Unity. */
    private static void answer(MainActivity game, String sku, String type) throws Exception {
        // The game must have launched the purchase screen through an intent sender with request
        // code 1001.
        assertEquals(1001, shadowOf(game).getLastIntentSenderRequest().requestCode);
        game.onActivityResult(1001, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        Game.idle();
        assertFalse(UnityPlayer.messages.toString().contains("ItemFromAndroid"));
        // owned is still empty because purchase() has not run yet, so no message sent at this
        // point could come from a real purchase.
        assertTrue(PlayStoreBillingService.owned.isEmpty());
        // purchase() records the item as owned before the game sees the paid answer, as after a
        // real payment.
        game.onActivityResult(1001, Activity.RESULT_OK, PlayStoreBillingService.purchase(PKG, sku, type));
        Game.idle();
        assertTrue(sent("PayItem", sku));
    }

    @Test
    public void payItemBuysThenConsumes() throws Exception {
        MainActivity game = Game.launch();
        IabManager.payItem("gold");
        Game.idle();
        answer(game, "gold", "inapp");
        // payItem consumes what it bought, so the purchase token leaves owned.
        assertTrue(PlayStoreBillingService.owned.isEmpty());
    }

    @Test
    public void payItemNoCAndPaySubsItemKeepThePurchase() throws Exception {
        MainActivity game = Game.launch();
        IabManager.payItemNoC("gold");
        Game.idle();
        answer(game, "gold", "inapp");
        game.paySubsItem("vip");
        Game.idle();
        game.onActivityResult(1001, Activity.RESULT_OK, PlayStoreBillingService.purchase(PKG, "vip", "subs"));
        Game.idle();
        assertTrue(sent("PayItem", "vip"));
        // Neither payItemNoC nor the subscription consumes, so both the gold and vip purchases
        // stay owned.
        assertEquals(2, PlayStoreBillingService.owned.size());
    }

    @Test
    public void ownedItemsAreReportedByKind() throws Exception {
        PlayStoreBillingService.purchase(PKG, "gold", "inapp");
        PlayStoreBillingService.purchase(PKG, "vip", "subs");
        MainActivity game = Game.launch();
        // At launch, owned in-app items are expected to be reported and subscriptions are not.
        assertTrue(sent("OwnedItem", "gold"));
        assertFalse(sent("OwnedItem", "vip"));
        game.getOwnedItem("vip");
        Game.idle();
        game.getOwnedItem("silver");
        Game.idle();
        // Each lookup checks only its own kind: vip is a subscription, silver is unowned and gold
        // is in-app, so none of these three calls may send PayedItem.
        game.getOwnedSubItem("gold");
        Game.idle();
        assertFalse(UnityPlayer.messages.toString().contains("PayedItem"));
        game.getOwnedItem("gold");
        Game.idle();
        game.getOwnedSubItem("vip");
        Game.idle();
        assertTrue(sent("PayedItem", "gold") && sent("PayedItem", "vip"));
        // The subscription list call is the one that reports owned subscriptions with OwnedItem.
        game.getOwnedSubItems();
        Game.idle();
        assertTrue(sent("OwnedItem", "vip"));
    }

    @Test
    public void payingForAnOwnedItem() throws Exception {
        PlayStoreBillingService.purchase(PKG, "gold", "inapp");
        PlayStoreBillingService.purchase(PKG, "vip", "subs");
        MainActivity game = Game.launch();
        IabManager.payItemNoC("gold");
        Game.idle();
        assertTrue(sent("PayedItem", "gold"));
        // payItemNoC on an owned item answers PayedItem with a toast ending in a full stop, and no
        // purchase screen opens.
        assertEquals("Network Error.", ShadowToast.getTextOfLatestToast());
        game.paySubsItem("vip");
        Game.idle();
        assertTrue(sent("PayedItem", "vip"));
        // payItem on an owned item shows "Network Error" without a full stop and consumes the old
        // purchase, so only vip remains owned.
        IabManager.payItem("gold");
        Game.idle();
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PlayStoreBillingService.owned.size());
        assertNull(shadowOf(game).getLastIntentSenderRequest());
    }

    @Test
    public void noPlayStoreBilling() {
        // Built without installPlayStore, so no billing service resolves: both calls must end in a
        // toast of their own and never open a purchase screen.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        IabManager.payItem("gold");
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        game.paySubsItem("vip");
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(game).getLastIntentSenderRequest());
    }

    @Test
    public void payingBeforeTheConnectionIsUp() {
        UnityHost.installPlayStore();
        // The service resolves but cannot be bound, so the game never gets a connection and
        // refuses the purchase with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(PlayStoreBillingService.BIND);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        IabManager.payItem("gold");
        assertEquals("Connecting, Please try again later", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getLastIntentSenderRequest());
    }
}
