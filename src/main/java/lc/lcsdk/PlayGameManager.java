/*
 * Static entry points, callable from any thread, that post each Play Games action to the UI thread
 * of the activity held in PlayGameLc.playGameLc. The last leaderboard, score and achievement
 * strings passed in are kept in public static fields. Until PlayGameLc.onCreate has run,
 * playGameLc is null, and each call fails with an exception that is caught and printed.
 */
package lc.lcsdk;

import static lc.lcsdk.PlayGameLc.playGameLc;

public class PlayGameManager {
	public static String lbItemStr;
	public static String scoreStr;
	public static String amItemStr;

	public static void showAchievements() {
		try {
			playGameLc.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					playGameLc.showAchievements();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showLeaderboard() {
		try {
			playGameLc.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					playGameLc.showLeaderboard();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The leaderboard id is only stored; the screen shown is the all-leaderboards one.
	 */
	public static void showLeaderboard(String lb) {
		try {
			lbItemStr = lb;
			playGameLc.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					playGameLc.showLeaderboard();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void submitScore(final String lb, final String score) {
		try {
			// The Runnable takes this call's values, not the fields, which a later call overwrites
			// before the UI thread runs it.
			lbItemStr = lb;
			scoreStr = score;
			playGameLc.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// For example "12" becomes 12. A value such as "12a" throws
					// NumberFormatException on the UI thread, outside this method's try block.
					playGameLc.submitScore(lb, Integer.parseInt(score));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void unlockAchievement(final String am) {
		try {
			amItemStr = am;
			playGameLc.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					playGameLc.unlockAchievement(am);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
