/*
 * Sets up the game's main Android screen. On creation it runs the save-restore step before the
 * superclass setup, records the requested orientation, and registers with the shared application
 * object. It then starts the ad layer, asks for runtime permissions and wires up push messaging.
 * Each lifecycle callback from onStart to onDestroy calls the superclass first and then forwards
 * the same event to AdsManager. The local broadcast receiver registered in initGeTui is
 * unregistered in onDestroy, so initGeTui must have run before the activity is destroyed. A
 * permission result with request code 1 triggers a further initialisation only when the first
 * permission was granted.
 */
package lc.lcsdk;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.abc.abc.getui.IntentService;
import com.abc.abc.getui.MyReceiver;
import com.abc.abc.getui.PushService;
import com.igexin.sdk.PushManager;
import com.savegame.SavesRestoring;
import com.sypj.gexiang.PJGUtil;

import lc.lcsdk.lc.ApplicationLc;

public class MainActivity extends IabLc {

	public static int main_orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

	/**
	 * Binds three buttons from the layout to the interstitial, rewarded video and banner calls of
	 * AdsManager. The layout must contain button1 to button3, or findViewById returns null and
	 * setOnClickListener throws.
	 */
	private void Test() {
		Button button1 = this.findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdsManager.showInterstitialAd();
			}
		});

		Button button2 = this.findViewById(R.id.button2);
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdsManager.showRewardedVideoAd();
			}
		});

		Button button3 = this.findViewById(R.id.button3);
		button3.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				AdsManager.displayBanner();
			}
		});

	}

	/**
	 * Overlays an EditText centred at the top of the content and stores it in the static
	 * LogLc.textView, replacing whatever view was stored there before.
	 */
	private void addLog() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		LogLc.textView = new EditText(this);
		this.addContentView(LogLc.textView, layoutParams);
	}

	private void init() {
		AdsManager.init(this);
	}

	public void checkPermision() {
		// Runtime permission requests exist only from Android 6.0 on; earlier versions grant these
		// permissions at install time, so nothing is asked there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permissions = new String[2];
			permissions[0] = "android.permission.READ_PHONE_STATE";
			permissions[1] = "android.permission.WRITE_EXTERNAL_STORAGE";
			// One request covers both permissions, so it is sent once, at the first missing entry.
			for (int count = 0; count < permissions.length; count++) {
				if (ContextCompat.checkSelfPermission(this, permissions[count]) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, permissions, 1);
					break;
				}
			}
		}
	}

	private MyReceiver myReceiver;

	public void initGeTui() {
		myReceiver = new MyReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.abc.abc.getui.BROADCAST");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filter);
		// The push SDK is given the application context rather than this activity, so it keeps no
		// reference to an activity that may be destroyed.
		PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
		PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), IntentService.class);
	}

	/**
	 * Set only while AdsManager.onBackPressed runs, so a re-entrant call can be told apart from a
	 * fresh press.
	 */
	private boolean bBackPressed = false;

	@Override
	public void onBackPressed() {
		// The ad SDKs see the press first; one that does not take it passes it back here, and that
		// second call gets the default back handling.
		if (bBackPressed) {
			super.onBackPressed();
			return;
		}
		bBackPressed = true;
		try {
			AdsManager.onBackPressed();
		} finally {
			// Cleared in finally so that an exception from the ad layer does not leave the flag
			// set; otherwise every later press would go straight to the default handling.
			bBackPressed = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SavesRestoring.DoSmth(this);
		super.onCreate(savedInstanceState);
		main_orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		// The landscape value above is overwritten at once, so main_orientation ends up holding
		// the orientation actually requested for this activity.
		main_orientation = getRequestedOrientation();
		ApplicationLc.getInstance().addActivity(this);
		init();
		checkPermision();
		initGeTui();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AdsManager.onDestroy();
		// Pairs with the registration in initGeTui; both use the LocalBroadcastManager instance
		// for this activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		AdsManager.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// Only grantResults[0], the phone-state permission, is checked. An empty array, as
				// returned for a cancelled request, skips the call.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					PJGUtil.initGeShuGeXiang(this);
				}
				break;
			}
			default: {
				break;
			}
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		AdsManager.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		AdsManager.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		AdsManager.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		AdsManager.onStop();
	}
}
