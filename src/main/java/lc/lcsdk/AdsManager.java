/*
 * Static front end that owns a list of ad-network wrappers and a list of mediation adapters. It
 * creates both with the host activity in init, then routes display requests and activity lifecycle
 * events to them. Interstitial and reward requests are posted to the UI thread, pick a network by
 * weighted random choice, and try the remaining networks in list order when that one fails. When
 * no network shows an interstitial, Unity is told by a message, and the full request also opens
 * the house-ads activity. init must run before any other method, since all of them use
 * currentActivity or the lists it fills.
 */
package lc.lcsdk;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.admob.eu.consent.AdMobEUConsent;
import com.admob.eu.consent.EuConsentDialog;

import java.util.ArrayList;
import java.util.Random;

import lc.lcsdk.ads.AdmobV2Lc;
import lc.lcsdk.ads.mediation.AdMediationLc;
import lc.lcsdk.ads.mediation.ApplovinLc;
import lc.lcsdk.ads.mediation.ChartboostLc;
import lc.lcsdk.ads.mediation.IronSourceLc;
import lc.lcsdk.ads.mediation.UnityAdsLc;
import lc.lcsdk.ads.mediation.VungleLc;
import lc.lcsdk.ads.network.AdLc;
import lc.lcsdk.ads.network.ChartboostAd;
import lc.lcsdk.ads.network.FacebookAd;
import lc.lcsdk.ads.network.IronSourceAd;
import lc.lcsdk.lc.v1.AdsExitLc;
import lc.lcsdk.lc.v1.LcAds;
import lc.lcsdk.lc.v2.AdsExitLcV2;
import lc.lcsdk.lc.v2.LcAdsV2;

import org.w3c.dom.Element;

public class AdsManager
{	
	/**
	 * Ad networks in the order init adds them; this order sets both the weighted intervals and the
	 * fallback order.
	 */
	public static ArrayList<AdLc> adsLc = new ArrayList<>();
	/**
	 * Activity given to init; used for intents, toasts and posting work to the UI thread.
	 */
	public static Activity currentActivity;
	/**
	 * Mediation adapters that receive the lifecycle callbacks forwarded below.
	 */
	public static ArrayList<AdMediationLc> adMediationsLc = new ArrayList<>();
	public static AdMobEUConsent adMobEUConsent;
	public static AdmobV2Lc admobLc;
	/**
	 * Result of the most recent show attempt, kept shared so showInterstitial can read what
	 * showInterstitialOnly left in it.
	 */
	private static boolean bRet = false;
	public static boolean bTestLog = false;
	/**
	 * Only relative sizes matter: with these defaults the networks added in init total 100 and
	 * admob owns the whole range.
	 */
	public static int admobWeight = 100;
	public static int ironSourceWeight = 0;
	public static int unityAdsWeight = 10;
	public static int facebookWeight = 0;
	public static int chartboostWeight = 0;
	
	/**
	 * Attaches an EditText at the top centre of the activity and hands it to LogLc, which shows
	 * messages only once this view exists.
	 */
	private static void addLog()
	{
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		LogLc.textView = new EditText(currentActivity);

		currentActivity.addContentView(LogLc.textView, layoutParams);
	}
	
	/**
	 * Needs init to have created admobLc; the banner call runs on the UI thread.
	 */
	public static void displayBanner() 
	{
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				admobLc.showBanner();
			}
		});
	}
	/**
	 * Reads the text of the first element named key. A missing element makes item(0) null and
	 * lands in the catch, which shows a toast and returns the default. parseBoolean itself never
	 * throws and gives false for any text other than true in any letter case.
	 */
	private static boolean getItemValueBool(Element element, String key, boolean defaultValue)
	{
		try
		{
			return Boolean.parseBoolean(element.getElementsByTagName(key).item(0).getTextContent());
		}
		catch (Exception e)
		{
			Toast.makeText(currentActivity, "Get Ids Error!" + e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		return defaultValue;
	}
	/**
	 * Same lookup as above; non-numeric text also throws NumberFormatException and falls back to
	 * defaultValue.
	 */
	private static int getItemValueInt(Element element, String key, int defaultValue)
	{
		try
		{
			return Integer.parseInt(element.getElementsByTagName(key).item(0).getTextContent());
		}
		catch (Exception e)
		{
			Toast.makeText(currentActivity, "Get Ids Error!" + e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		return defaultValue;
	}
	/**
	 * Same lookup returning the raw text, so only a missing element reaches the default.
	 */
	private static String getItemValueStr(Element element, String key, String defaultValue)
	{
		try
		{
			return element.getElementsByTagName(key).item(0).getTextContent();
		}
		catch (Exception e)
		{
			Toast.makeText(currentActivity, "Get Ids Error!" + e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		return defaultValue;
	}
	
	// Picks an ad network at random, weighted by each network's weight
	private static AdLc getWeightedRandomAd()
	{
		// The total weight must be above zero, since Random.nextInt rejects a bound of zero.
		int wTotal = 0;
		for (int i = 0; i < adsLc.size(); ++i)
		{
			wTotal += adsLc.get(i).weight;
		}
		int rw = new Random().nextInt(wTotal);
		int weight = 0;
		// Each network owns the half-open interval [weight, weight1). With weights 100, 0, 0, 0,
		// rw is 0..99 and only the first interval [0,100) holds it; zero-weight networks get empty
		// intervals and are never chosen here.
		for (int i = 0; i < adsLc.size(); ++i)
		{
			int weight1 = weight + adsLc.get(i).weight;
			if (rw >= weight && rw < weight1)
			{
				return adsLc.get(i);
			}
			weight = weight1;
		}
		// Uniform pick, used only if no interval held rw.
		return adsLc.get(new Random().nextInt(adsLc.size()));
	}
	
	/**
	 * True if at least one network reports an interstitial; false for an empty list.
	 */
	public static boolean hasInterstitialAds()
	{
		boolean bRetHasInterstitialAds = false;
		for (int i = 0; i < adsLc.size(); i++)
		{
			bRetHasInterstitialAds |= adsLc.get(i).hasInterstitialAds();
		}
		return bRetHasInterstitialAds;
	}

	public static boolean hasRewardAds()
	{
		boolean bRetHasRewardAds = false;
		for (int i = 0; i < adsLc.size(); i++)
		{
			bRetHasRewardAds |= adsLc.get(i).hasRewardAds();
		}
		return bRetHasRewardAds;
	}
	
	public static void hideBanner()
	{
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				admobLc.hideBanner();
			}
		});
	}

	/**
	 * Each call creates and appends fresh instances, so calling it twice would leave duplicates
	 * that all receive lifecycle callbacks.
	 */
	public static void init(Activity activity)
	{
		currentActivity = activity;
		ApplovinLc applovinLc = new ApplovinLc();
		applovinLc.Init(currentActivity);
		adMediationsLc.add(applovinLc);
		ChartboostLc chartboostLc = new ChartboostLc();
		chartboostLc.Init(currentActivity);
		adMediationsLc.add(chartboostLc);
		IronSourceLc ironSourceLc = new IronSourceLc();
		ironSourceLc.Init(currentActivity);
		adMediationsLc.add(ironSourceLc);
		UnityAdsLc unityAdsLc = new UnityAdsLc();
		unityAdsLc.Init(currentActivity);
		adMediationsLc.add(unityAdsLc);
		VungleLc vungleLc = new VungleLc();
		vungleLc.Init(currentActivity);
		adMediationsLc.add(vungleLc);
		adMobEUConsent = new AdMobEUConsent();
		adMobEUConsent.init();
		adMobEUConsent.checkConsentStatus();
		admobLc = new AdmobV2Lc();
		admobLc.init(currentActivity);
		// The weight is copied now, so later changes to admobWeight do not reach this object.
		admobLc.weight = admobWeight;
		adsLc.add(admobLc);
		IronSourceAd ironSourceAd = new IronSourceAd();
		ironSourceAd.init(currentActivity);
		ironSourceAd.weight = ironSourceWeight;
		adsLc.add(ironSourceAd);
		ChartboostAd chartboostAd = new ChartboostAd();
		chartboostAd.init(currentActivity);
		chartboostAd.weight = chartboostWeight;
		adsLc.add(chartboostAd);
		FacebookAd facebookAd = new FacebookAd();
		facebookAd.init(currentActivity);
		facebookAd.weight = facebookWeight;
		adsLc.add(facebookAd);
	}
	
	/**
	 * Only mediation adapters get back, start, stop and restart events; the ad networks hear only
	 * of pause, resume and destroy.
	 */
	public static void onBackPressed()
	{
		for (int i = 0; i < adMediationsLc.size(); i++)
		{
			adMediationsLc.get(i).onBackPressed(currentActivity);
		}
	}
	
	public static void onDestroy()
	{
		// Mediation adapters are handled before the ad networks, the same order onPause and
		// onResume use.
		for (int i = 0; i < adMediationsLc.size(); i++)
		{
			adMediationsLc.get(i).onDestroy(currentActivity);
		}
		for (int i = 0; i < adsLc.size(); i++)
		{
			adsLc.get(i).onDestroy();
		}
	}

	public static void onPause()
	{
		for (int i = 0; i < adMediationsLc.size(); i++)
		{
			adMediationsLc.get(i).onPause(currentActivity);
		}
		for (int i = 0; i < adsLc.size(); i++)
		{
			adsLc.get(i).onPause();
		}
	}
	
	public static void onRestart()
	{
		for (int i = 0; i < adMediationsLc.size(); i++)
		{
			adMediationsLc.get(i).onRestart(currentActivity);
		}
	}
	
	public static void onResume()
	{
		for (int i = 0; i < adMediationsLc.size(); i++)
		{
			adMediationsLc.get(i).onResume(currentActivity);
		}
		for (int i = 0; i < adsLc.size(); i++)
		{
			adsLc.get(i).onResume();
		}
	}
	
	public static void onStart()
	{
		for (int i = 0; i < adMediationsLc.size(); i++)
		{
			adMediationsLc.get(i).onStart(currentActivity);
		}
	}
	
	public static void onStop()
	{
		for (int i = 0; i < adMediationsLc.size(); i++)
		{
			adMediationsLc.get(i).onStop(currentActivity);
		}
	}
	
	/**
	 * Posts the launch of the exit ads activity to the UI thread.
	 */
	public static void showAdsExitLc()
	{
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() 
			{
				showAdsExitLcV2();
			}
		});
	}

	private static void showAdsExitLcV1()
	{
		Intent intent = new Intent();
		intent.setClass(currentActivity, AdsExitLc.class);
		currentActivity.startActivity(intent);
	}
	
	private static void showAdsExitLcV2()
	{
		Intent intent = new Intent();
		intent.setClass(currentActivity, AdsExitLcV2.class);
		currentActivity.startActivity(intent);
	}
	
	/**
	 * Opens the house-ads activity; showInterstitial also calls this when no network could show.
	 */
	public static void showAdsLc()
	{
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() 
			{
				showAdsLcV2();
			}
		});
	}
	
	private static void showAdsLcV1()
	{
		Intent intent = new Intent();
		intent.setClass(currentActivity, LcAds.class);
		currentActivity.startActivity(intent);
	}
	
	private static void showAdsLcV2()
	{
		Intent intent = new Intent();
		intent.setClass(currentActivity, LcAdsV2.class);
		currentActivity.startActivity(intent);
	}
	
	public static void showConsentDialog()
	{
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() 
			{
				showConsentDialog1();
			}
		});
	}

	private static void showConsentDialog1()
	{
		Intent intent = new Intent();
		intent.setClass(currentActivity, EuConsentDialog.class);
		currentActivity.startActivity(intent);
	}
	
	/**
	 * Runs on the UI thread, so the nested showAdsLc post runs at once instead of being queued,
	 * and bRet is the value showInterstitialOnly just set.
	 */
	private static void showInterstitial()
	{
		showInterstitialOnly();
		if (!bRet)
		{
			showAdsLc();
		}
	}

	public static void showInterstitialAd()
	{
		currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showInterstitial();
			}
		});
	}
	
	/**
	 * Same network choice without the house-ads fallback.
	 */
	public static void showInterstitialAdOnly()
	{
		currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showInterstitialOnly();
			}
		});
	}

	private static void showInterstitialOnly()
	{
		// Example: if the weighted pick returns admob and it fails, the loop tries ironSource,
		// chartboost and facebook in that order and stops at the first that shows.
		AdLc adLc = getWeightedRandomAd();
		bRet = adLc.showInterstitial();
		if (! bRet)
		{
			for (int i = 0; i < adsLc.size(); i++)
			{
				AdLc adsLc1 = adsLc.get(i);
				// Skips the network already tried; bRet is still false then, so the loop goes on.
				if (! adsLc1.equals(adLc))
				{
					bRet = adsLc1.showInterstitial();
				}
				if (bRet)
				{
					break;
				}
			}
		}
		// Reached only when every network failed; Unity is told by a message.
		if (! bRet)
		{
			UnitySendMsg unitySendMsg = new UnitySendMsg();
			unitySendMsg.Send("NotAdmobFull");
		}
	}

	/**
	 * Unlike showInterstitial, a failed reward opens no house ads.
	 */
	private static void showReward()
	{
		showRewardOnly();
	}

	private static void showRewardOnly()
	{
		// Same pick-then-fallback as showInterstitialOnly, but calls showReward on each network.
		AdLc adLc = getWeightedRandomAd();
		bRet = adLc.showReward();
		if (! bRet)
		{
			for (int i = 0; i < adsLc.size(); i++)
			{
				AdLc adsLc1 = adsLc.get(i);
				if (! adsLc1.equals(adLc))
				{
					bRet = adsLc1.showReward();
				}
				if (bRet)
				{
					break;
				}
			}
		}
		// Every network failed, so the user sees a toast.
		if (! bRet)
		{
			Toast.makeText(currentActivity, "Network Error", Toast.LENGTH_LONG).show();
		}
	}

	public static void showRewardedVideoAd()
	{
		currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showReward();
			}
		});
	}

	/**
	 * Runs the same reward flow as the no-argument overload.
	 */
	public static void showRewardedVideoAd(String place)
	{
		currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showReward();
			}
		});
	}

	/**
	 * Posts showRewardOnly directly; the effect matches showRewardedVideoAd because showReward
	 * adds nothing further.
	 */
	public static void showRewardedVideoAdOnly()
	{
		currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showRewardOnly();
			}
		});
	}
}
