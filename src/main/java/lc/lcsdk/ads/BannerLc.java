/*
 * Places one AdMob banner at the bottom of the activity's content view, choosing among several
 * banner units linked in a fallback chain. Each unit gets a rising id from init, and a lower id
 * ranks higher: when a unit's ad loads, it takes the screen only if its id is below the one shown,
 * tracked in static fields shared by every instance. A unit whose first load fails destroys its
 * view and starts loading the next unit, so requests walk down the chain until one fills.
 * Visibility after a load follows AdmobV2Lc.bShowBanner, and showBanner and hideBanner toggle it
 * later.
 */
package lc.lcsdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.admob.eu.consent.AdMobEUConsent;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import lc.lcsdk.LogLc;

public class BannerLc
{
    /**
     * The banner view currently attached to the content layout and its id, shared across all
     * instances; the starting id lets the first loaded unit be placed as long as its own id is
     * below that starting value.
     */
    public static AdView curAdView;
    public static int curAdViewId = 10000;
    /**
     * Next id to hand out; init takes it and increments, so ids follow the order of init calls.
     */
    private static int sId = 0;
    private static boolean bAddContentView;
    public boolean bBannerLoaded = false;
    private Activity context;

    private String bannerId;
    private int id;
    private BannerLc highestBanner;
    private BannerLc nextBanner;


    private AdView adView = null;

    private boolean bRefresh = false;

    /**
     * Example: units with ids 0, 1 and 2; if 2 loads first it is added because 2 is below the
     * starting value, then 0 loads and replaces it, and a later load of 1 is skipped because 1 is
     * not below 0.
     */
    private void addContentView()
    {
        // only a banner with a lower id than the one on screen replaces it
        if (id >= curAdViewId)
            return;

        ViewGroup layout = context.findViewById(android.R.id.content);
        // Removal is guarded so an error detaching the old view does not stop the new one from
        // being added.
        try{
            if (curAdView != null)
            {
                layout.removeView(curAdView);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        final FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        layoutparams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        layout.addView(adView, layoutparams);
        bAddContentView = true;

        curAdView = adView;
        curAdViewId = id;
    }


    private void newAdView()
    {
        adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerId);
        setAdListener();
        LogLc.Log( "Create Banner View");
    }

    private void setAdListener()
    {
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                addContentView();
                bBannerLoaded = true;
                LogLc.Log("Banner Ad Loaded");
                if (AdmobV2Lc.bShowBanner)
                {
                    adView.setVisibility(View.VISIBLE);
                }
                else
                {
                    adView.setVisibility(View.GONE);
                }

                // first load after a request; later calls are refreshes
                if (bRefresh==false)
                {
                    bRefresh = true;
                }
            }


            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                LogLc.Log("Banner Failed Load");
                // Falls through only if this unit has never loaded and the next one has not
                // either, so a unit that loaded once keeps its view. The view is destroyed and
                // nulled so a later loadBanner builds a fresh one, and showBanner returns false
                // meanwhile.
                if (!bBannerLoaded&&nextBanner!=null&&!nextBanner.bBannerLoaded)
                {
                    if (adView!=null)
                    {
                        adView.destroy();
                        adView = null;
                    }
                    nextBanner.loadBanner();
                }
            }

            @Override public void onAdOpened() {}
            @Override public void onAdClosed() {}
            @Override public void onAdLeftApplication() {}
        });
    }


    public void hideBanner()
    {
        if (adView == null)
            return;
        adView.setVisibility(View.GONE);
    }

    public void init(Activity context,String bannerId,BannerLc nextBanner,BannerLc highestBanner)
    {
        this.context = context;
        this.nextBanner = nextBanner;
        this.highestBanner = highestBanner;
        this.bannerId = bannerId;
        id = sId;
        sId++;
    }

    public void loadBanner()
    {
        if (adView==null)
        {
            newAdView();
        }

        // Skips the request while one is already in flight on this view.
        if (adView.isLoading())
            return;

        AdRequest adRequest;

        // The npa extra set to 1 asks AdMob for non-personalized ads when the consent flag calls
        // for them.
        if (AdMobEUConsent.isShowNonPersonalizedAdRequests)
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest   = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            LogLc.Log("AdmobBanner NonP  true");
        }
        else
        {
            adRequest   = new AdRequest.Builder().build();
            LogLc.Log("AdmobBanner NonP  false");
        }

        bRefresh = false;
        adView.loadAd(adRequest);
        LogLc.Log( "Load Banner");
    }

    public boolean showBanner()
    {
        if (adView == null)
        {
            return false;
        }

        // Not loaded yet: start a load and keep the view hidden, so onAdLoaded decides visibility
        // from AdmobV2Lc.bShowBanner.
        if (!bBannerLoaded)
        {
            loadBanner();
            adView.setVisibility(View.GONE);
            return false;
        }
        else
        {
            adView.setVisibility(View.VISIBLE);
            LogLc.Log("Show Admob Banner");
            return true;
        }
    }
}
