/*
 * Drives the house-ad screens (LcAds, AdsExitLc and their V2 versions) under Robolectric and
 * checks that each one shows the games in GameAdManagerLc.gameAdManagerLc in step with its
 * ViewPager. Each test starts from a freshly launched MainActivity whose start-up activity intents
 * have been drained. It then opens a screen, either through AdsManager (picking the started intent
 * up with open) or directly with Robolectric, and feeds it raw touch events or clicks.
 * assertShowsCurrentGame is the shared check that every screen test ends with. tearDown drops the
 * static manager because the tests change its game list in place.
 */
package lc.lcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lc.lcsdk.lc.GameAdLc;
import lc.lcsdk.lc.GameAdManagerLc;
import lc.lcsdk.lc.v1.AdsExitLc;
import lc.lcsdk.lc.v1.LcAds;
import lc.lcsdk.lc.v2.AdsExitLcV2;
import lc.lcsdk.lc.v2.LcAdsV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    private MainActivity game;

    @Before
    public void setUp() {
        Game.reset();
        game = Game.launch();
        // Drains every activity intent queued during launch, so later next() calls see only the
        // intents the test itself causes.
        while (next() != null) {
            // the start's consent dialog and permission requests
        }
    }

    @After
    public void tearDown() {
        // Tests set weights to 0 and clear the game list on this shared static, so it is dropped
        // rather than left for the next test.
        GameAdManagerLc.gameAdManagerLc = null;
    }

    /**
     * Pops the oldest started activity intent that no earlier call has taken, or null when none is
     * left; each call consumes one, so tests use it both to read a start and to assert that
     * nothing more was started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs pending work, takes the next started intent, checks that it targets screen, and builds
     * that activity through its full lifecycle with the intent, so the screen gets the extras it
     * was started with; if nothing was started, started is null and the call throws a
     * NullPointerException.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        Game.idle();
        Intent started = next();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static void touch(Activity screen, int action, int x, int y, int time) {
        // MotionEvent.obtain(downTime 0, eventTime time, action, x, y, metaState 0): all events of
        // one gesture share down time 0, and the time argument spaces the moves so the pager can
        // measure the swipe's speed.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    private static void tap(Activity screen, int x, int y) {
        touch(screen, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(screen, MotionEvent.ACTION_UP, x, y, 0);
    }

    private static void tap(Activity screen, int button) {
        int[] at = new int[2];
        screen.findViewById(button).getLocationInWindow(at);
        // Taps two pixels inside the button's top-left corner in window coordinates, and the
        // activity's dispatchTouchEvent routes the touch to that button; e.g. a button at (300,
        // 40) gets its down and up at (302, 42).
        tap(screen, at[0] + 2, at[1] + 2);
    }

    /** The dots, icon and name follow the pager's game, and a tap opens that game's store page. */
    private static void assertShowsCurrentGame(Activity screen) {
        List<GameAdLc> games = GameAdManagerLc.gameAdManagerLc.games;
        int page = ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem();
        LinearLayout dots = screen.findViewById(R.id.ll_group_point);
        assertEquals(games.size(), dots.getChildCount());
        for (int i = 0; i < games.size(); i++) {
            // Exactly one dot is enabled, the one at the pager's index; with three games on page 1
            // the expected states are false, true, false.
            assertEquals(i == page, dots.getChildAt(i).isEnabled());
        }
        TextView name = screen.findViewById(R.id.consent);
        // The name and icon are checked only on layouts that contain the R.id.consent view; on
        // other layouts the dots and the store tap are the whole check.
        if (name != null) {
            assertEquals(games.get(page).gameName, name.getText().toString());
            ImageView icon = screen.findViewById(R.id.gameIcon);
            // assertSame requires the very bitmap object held by the game entry, not an equal
            // copy.
            assertSame(games.get(page).iconBm, ((BitmapDrawable) icon.getDrawable()).getBitmap());
        }
        tap(screen, 5, 5);
        assertEquals("market://details?id=" + games.get(page).gamePackage, next().getDataString());
    }

    @Test
    public void showAdsLcOpensTheHouseAds() {
        AdsManager.showAdsLc();
        LcAdsV2 screen = open(LcAdsV2.class);
        assertShowsCurrentGame(screen);
        // The close tap must finish only the ad screen: MainActivity keeps running and no store
        // page is started.
        tap(screen, R.id.close);
        Game.idle();
        assertNull(next()); // a tap on a button opens no store
        assertTrue(screen.isFinishing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void exitScreensExitCloseTheWholeApp() {
        AdsManager.showAdsExitLc();
        AdsExitLcV2 screen = open(AdsExitLcV2.class);
        assertShowsCurrentGame(screen);
        // The Exit button must finish both the exit screen and MainActivity, which is what
        // separates an exit screen from a plain ad screen.
        screen.findViewById(R.id.Exit).performClick();
        assertTrue(screen.isFinishing() && game.isFinishing());
    }

    @Test
    public void v1ScreensFollowTheGameOrientation() {
        // main_orientation is set before each build, so the exit screen is built in portrait and
        // the ads screen in landscape; the asserts after both builds check that each screen kept
        // the value it was built with.
        MainActivity.main_orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        AdsExitLc exit = Robolectric.buildActivity(AdsExitLc.class).setup().get();
        MainActivity.main_orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        LcAds ads = Robolectric.buildActivity(LcAds.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, exit.getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ads.getRequestedOrientation());
        // The pager's parent stacks vertically in portrait and horizontally in landscape.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) exit.findViewById(R.id.viewPager).getParent()).getOrientation());
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) ads.findViewById(R.id.viewPager).getParent()).getOrientation());
        for (Activity screen : new Activity[] {exit, ads}) {
            ViewPager pager = screen.findViewById(R.id.viewPager);
            // Moves one page on and wraps after the third, e.g. page 2 goes to page 0, so the
            // check runs on a page other than the start page; this assumes three games.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % 3);
            assertShowsCurrentGame(screen);
            // The download button must start the store page of the page just moved to.
            tap(screen, R.id.download);
            Game.idle();
            assertEquals("market://details?id=" + GameAdManagerLc.gameAdManagerLc.games.get(pager.getCurrentItem()).gamePackage,
                    next().getDataString());
            assertNull(next()); // opened once
            screen.findViewById(R.id.close).performClick();
            assertTrue(screen.isFinishing());
        }
        // A fresh exit screen is built because the one above has already been closed; its Exit
        // button, unlike close, must also finish MainActivity.
        exit = Robolectric.buildActivity(AdsExitLc.class).setup().get();
        exit.findViewById(R.id.Exit).performClick();
        assertTrue(exit.isFinishing() && game.isFinishing());
    }

    @Test
    public void weightedStartPageAndSwipe() {
        // getInstance(game) is expected to return the same object the screens read through
        // gameAdManagerLc, so the weight changes reach them.
        GameAdManagerLc manager = GameAdManagerLc.getInstance(game);
        manager.games.get(0).weight = 0;
        manager.games.get(2).weight = 0;
        // With games 0 and 2 at weight 0, only game 1 can be picked as the first page.
        assertEquals(1, manager.getFirstGameShowIndex());
        AdsManager.showAdsLc();
        LcAdsV2 screen = open(LcAdsV2.class);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // A leftward drag at y 5 from x 250 to x 50 over 150 ms: the pager must turn to page 2,
        // and the up event must not count as a tap.
        touch(screen, MotionEvent.ACTION_DOWN, 250, 5, 0);
        touch(screen, MotionEvent.ACTION_MOVE, 150, 5, 50);
        touch(screen, MotionEvent.ACTION_MOVE, 50, 5, 100);
        touch(screen, MotionEvent.ACTION_UP, 50, 5, 150);
        assertNull(next()); // a swipe is no tap
        assertEquals(2, pager.getCurrentItem());
        assertShowsCurrentGame(screen);
        manager.games.get(1).weight = 0;
        // With games 0, 1 and 2 all at weight 0, the first page is expected to fall back to index
        // 0.
        assertEquals(0, manager.getFirstGameShowIndex());
    }

    @Test
    public void noGamesFinishTheScreensAtOnce() {
        // With an empty game list, each of the four screens must finish during its own setup.
        GameAdManagerLc.getInstance(game).games.clear();
        for (Class<? extends Activity> screen : List.of(LcAds.class, AdsExitLc.class, LcAdsV2.class, AdsExitLcV2.class)) {
            assertTrue(Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }
}
