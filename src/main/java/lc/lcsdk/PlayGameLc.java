/*
 * Adds Google Play Games sign-in, achievements and leaderboards to the activity chain. onCreate
 * stores the instance in the static playGameLc, through which PlayGameManager reaches it, and
 * tries a silent sign-in. Each public action first checks for a signed-in account. Showing a
 * screen opens the interactive sign-in when there is none, while submitting scores and unlocking
 * achievements only try a silent sign-in; in both cases the action itself is skipped. Every method
 * catches and prints exceptions instead of passing them to the caller.
 */
package lc.lcsdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class PlayGameLc extends UmengLc {
	/**
	 * Request codes for startActivityForResult. onActivityResult here acts only on RC_SIGN_IN, so
	 * results for these two go to the superclass alone.
	 */
	private static final int RC_ACHIEVEMENT_UI = 9003;
	private static final int RC_LEADERBOARD_UI = 9004;
	private static int RC_SIGN_IN = 1005;
	public static PlayGameLc playGameLc;

	/**
	 * When silently is true it tries a silent sign-in, otherwise it opens the interactive
	 * sign-in screen. Either way it returns false, so the caller's action is dropped and must be
	 * retried after sign-in.
	 */
	private boolean isSignedIn(boolean silently) {
		try {
			if (GoogleSignIn.getLastSignedInAccount(this) == null) {
				if (silently) {
					signInSilently();
				} else {
					startSignInIntent();
				}
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void signInSilently() {
		try {
			// Silent sign-in is tried only when Play services report SUCCESS; otherwise nothing
			// happens and no error is shown.
			if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
				GoogleSignInClient signInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
				signInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
						// The result is not kept here; later calls find the account through
						// GoogleSignIn.getLastSignedInAccount.
						if (task.isSuccessful()) {
							task.getResult();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startSignInIntent() {
		try {
			GoogleSignInClient signInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
			Intent intent = signInClient.getSignInIntent();
			startActivityForResult(intent, RC_SIGN_IN);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			// The superclass runs first, so request codes other than RC_SIGN_IN still get its
			// handling.
			super.onActivityResult(requestCode, resultCode, intent);
			if (requestCode == RC_SIGN_IN) {
				// Reads the outcome of the interactive sign-in; a null or empty status message is
				// replaced by "Error".
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
				if (result.isSuccess()) {
					GoogleSignInAccount signedInAccount = result.getSignInAccount();
				} else {
					String message = result.getStatus().getStatusMessage();
					if (message == null || message.isEmpty()) {
						message = "Error";
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		playGameLc = this;
		signInSilently();
	}

	public void showAchievements() {
		try {
			if (!isSignedIn(false)) {
				return;
			}
			// Calls getLastSignedInAccount again after isSignedIn found it non-null. The
			// achievements screen starts only once the task succeeds; a failed task does nothing.
			AchievementsClient achievementsClient = Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this));
			Task<Intent> task = achievementsClient.getAchievementsIntent();
			task.addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent intent) {
					startActivityForResult(intent, RC_ACHIEVEMENT_UI);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showLeaderboard() {
		try {
			if (!isSignedIn(false)) {
				return;
			}
			LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this));
			Task<Intent> task = leaderboardsClient.getAllLeaderboardsIntent();
			task.addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent intent) {
					startActivityForResult(intent, RC_LEADERBOARD_UI);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void submitScore(String leaderboardId, int score) {
		try {
			// Silent check: with no account this starts a background sign-in, and this score is
			// neither submitted nor queued.
			if (!isSignedIn(true)) {
				return;
			}
			LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this));
			// Fire-and-forget submission: no listener is attached, so a failure is not reported
			// here.
			leaderboardsClient.submitScore(leaderboardId, score);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unlockAchievement(String achievementId) {
		try {
			if (!isSignedIn(true)) {
				return;
			}
			AchievementsClient achievementsClient = Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this));
			achievementsClient.unlock(achievementId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
