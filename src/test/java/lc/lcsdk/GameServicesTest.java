/*
 * Robolectric tests of the game's services beyond ads. They cover Play Games screens, scores and
 * achievements with and without sign-in, Adjust purchase events, pushed messages shown as toasts,
 * the phone-state permission answer that starts PJGUtil, and the back key with Chartboost. Each
 * test resets static state first, then checks what was started, recorded or shown.
 */
package lc.lcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.igexin.sdk.PushManager;
import com.sypj.gexiang.PJGUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {

    @Before
    public void setUp() {
        Game.reset();
    }

    private static void assertStarted(MainActivity game, String action, int requestCode) {
        // Takes the next activity started for a result off the queue, so calling it twice checks
        // two starts in order.
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
    }

    @Test
    public void playGamesWhenSignedIn() {
        MainActivity game = Game.launch();
        PlayGameManager.showAchievements();
        Game.idle();
        assertStarted(game, AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, 9003);
        PlayGameManager.showLeaderboard();
        Game.idle();
        assertStarted(game, LeaderboardsClient.ACTION_SHOW_ALL_LEADERBOARDS, 9004);
        PlayGameManager.showLeaderboard("board1");
        PlayGameManager.submitScore("board1", "120");
        PlayGameManager.unlockAchievement("first_win");
        Game.idle();
        // Showing a named board still opens the all-leaderboards screen, with the same code 9004.
        assertStarted(game, LeaderboardsClient.ACTION_SHOW_ALL_LEADERBOARDS, 9004);
        // The score string "120" arrives as the long 120.
        assertEquals(Long.valueOf(120), LeaderboardsClient.submittedScores.get("board1"));
        assertTrue(AchievementsClient.unlockedAchievementIds.contains("first_win"));
    }

    @Test
    public void callsFromTheGameThreadKeepTheirOwnValues() throws InterruptedException {
        Game.launch();
        // Calls come from a thread other than the main one, as Unity's game thread would make
        // them. Each board and value must survive the hop to the main looper unchanged.
        Thread unity = new Thread(() -> {
            PlayGameManager.submitScore("board1", "120");
            PlayGameManager.submitScore("board2", "7");
            PlayGameManager.unlockAchievement("first_win");
            PlayGameManager.unlockAchievement("ten_wins");
        });
        unity.start();
        unity.join();
        Game.idle();
        assertEquals(Long.valueOf(120), LeaderboardsClient.submittedScores.get("board1"));
        assertEquals(Long.valueOf(7), LeaderboardsClient.submittedScores.get("board2"));
        assertTrue(AchievementsClient.unlockedAchievementIds.containsAll(List.of("first_win", "ten_wins")));
    }

    @Test
    public void playGamesWhenSignedOut() {
        // Sign-in fails at launch, so each Play Games screen request starts the sign-in flow with
        // code 1005 instead.
        GoogleSignIn.signInFails = true;
        MainActivity game = Game.launch();
        PlayGameManager.showAchievements();
        PlayGameManager.showLeaderboard("board1");
        Game.idle();
        assertStarted(game, GoogleSignInClient.ACTION_SIGN_IN, 1005);
        assertStarted(game, GoogleSignInClient.ACTION_SIGN_IN, 1005);
        // Sign-in works from here on, yet the score and achievement sent now are not recorded,
        // even though an account is signed in by the end.
        GoogleSignIn.signInFails = false;
        PlayGameManager.submitScore("board1", "120");
        PlayGameManager.unlockAchievement("first_win");
        Game.idle();
        assertTrue(LeaderboardsClient.submittedScores.isEmpty());
        assertTrue(AchievementsClient.unlockedAchievementIds.isEmpty());
        assertNotNull(GoogleSignIn.signedInAccount);
    }

    @Test
    public void adjustEventForKnownAndUnknownSku() {
        // No launch is needed, since UnitySendMsg is called directly.
        new UnitySendMsg().AdjustEvent("ak47");
        new UnitySendMsg().AdjustEvent("knife");
        assertEquals(2, Adjust.trackedEvents.size());
        AdjustEvent known = Adjust.trackedEvents.get(0);
        // "ak47" maps to a known token with a revenue of 1 in USD, and the sku becomes the order
        // id.
        assertEquals("vw1aj5", known.eventToken);
        assertEquals(1d, known.revenue, 0);
        assertEquals("USD", known.currency);
        assertEquals("ak47", known.orderId);
        // An sku with no known event still tracks one, with an empty token and the sku as the
        // order id.
        assertEquals("", Adjust.trackedEvents.get(1).eventToken);
        assertEquals("knife", Adjust.trackedEvents.get(1).orderId);
    }

    @Test
    public void pushedMessageIsShown() {
        Game.launch();
        // Delivers through the push SDK's entry point, which reaches the toast via IntentService's
        // local broadcast and MyReceiver.
        PushManager.getInstance().deliverMessage(RuntimeEnvironment.getApplication(), "Daily reward ready");
        Game.idle();
        assertEquals("Daily reward ready", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneStateAnswerStartsAnalyticsOnlyWhenGranted() {
        MainActivity game = Game.launch();
        // PJGUtil starts only when the first permission asked for is granted; the second answer
        // makes no difference here.
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        game.onRequestPermissionsResult(1, asked, new int[] {denied, granted});
        assertNull(PJGUtil.startedWith);
        game.onRequestPermissionsResult(1, asked, new int[] {granted, denied});
        assertSame(game, PJGUtil.startedWith);
    }

    @Test
    public void backKeyWithNoAdShowingGoesToTheGame() {
        // Built without Game.launch, so the Play Store is not installed; Chartboost is told the
        // activity has resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = controller.get();
        assertSame(game, Chartboost.resumedActivity);
        game.onBackPressed();
        // With no ad showing, the back key finishes the game.
        assertTrue(game.isFinishing());
        controller.pause().stop().destroy();
        // Tearing the activity down clears each activity that Chartboost was told of.
        assertNull(Chartboost.resumedActivity);
        assertNull(Chartboost.startedActivity);
        assertNull(Chartboost.createdActivity);
    }

    @Test
    public void backKeyClosesAShowingChartboostAd() {
        MainActivity game = Game.launch();
        Chartboost.showingLocation = "Default";
        // A showing Chartboost ad takes the back key: the ad closes and the game stays open.
        game.onBackPressed();
        assertNull(Chartboost.showingLocation);
        assertFalse(game.isFinishing());
    }
}
