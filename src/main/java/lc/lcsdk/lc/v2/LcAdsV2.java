/*
 * Shows the shared list of game ads as a swipeable pager of full images in a sized window, with
 * one dot per game, and sends a tap on the ad to the store page of the game on screen. onCreate
 * sizes the window and reads the games and starting index from GameAdManagerLc. initView builds
 * the images and dots and hides the exit button and name view, leaving the close button as the
 * only control. The page listener updates curGame, the enabled dot and bMove. dispatchTouchEvent
 * combines bMove with the close button's flag to tell a tap from a swipe or button press.
 */
package lc.lcsdk.lc.v2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import lc.lcsdk.LogLc;
import lc.lcsdk.MainActivity;
import lc.lcsdk.R;
import lc.lcsdk.lc.ApplicationLc;
import lc.lcsdk.lc.GameAdLc;
import lc.lcsdk.lc.GameAdManagerLc;

public class LcAdsV2 extends Activity {

    /**
     * Dots in game order; child i matches page i and games index i.
     */
    private LinearLayout mGroupPoint;
    /**
     * Index of the enabled dot, started at the first shown page so the first page change disables
     * the right one.
     */
    private int mBeforeIndex = 0;
    private ViewPager mViewPager;
    private ArrayList<ImageView> mImageViews;
    private ArrayList<GameAdLc> games;
    private GameAdLc curGame;
    private int curGameIndex = 0;
    /**
     * Marks that the current gesture touched the close button; reset on every finger-down.
     */
    private boolean bClickCloseBtn = false;
    private boolean bClickExitBtn = false;
    /**
     * Marks that the pager scrolled during the current gesture; reset on every finger-down.
     */
    private boolean bMove = false;

    /**
     * A launch intent for the package stands in as the check that the app is installed.
     */
    private boolean checkPackage(String packageName) {
        return getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    private void exit() {
        finish();
    }

    private void initView() {
        mViewPager = findViewById(R.id.viewPager);
        mGroupPoint = findViewById(R.id.ll_group_point);

        // Reached only after onCreate has ruled out an empty list, so index 0 at least exists.
        curGame = games.get(curGameIndex);

        mImageViews = new ArrayList<>();
        Button closeBtn = findViewById(R.id.close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                exit();
            }
        });
        bClickCloseBtn = false;
        closeBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bClickCloseBtn = true;
                // Not consuming the event lets the click still reach exit(); the flag blocks store
                // opening for this gesture.
                return false;
            }
        });

        // Hides the exit button and the name view from the shared layout, so close is the only
        // button left.
        findViewById(R.id.Exit).setVisibility(View.GONE);
        findViewById(R.id.tv_name).setVisibility(View.GONE);


        // Builds one page image and one dot per game in the same order, keeping pager positions
        // and dot children aligned.
        for (int i = 0; i < games.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(games.get(i).imageBm);
            mImageViews.add(imageView);

            ImageView point = new ImageView(this);
            LinearLayout.LayoutParams pointLl = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                pointLl.leftMargin = 10;//左外边距
            }
            //给点设置背景
            point.setLayoutParams(pointLl);
            point.setBackgroundResource(R.drawable.point_selector);
            //初始化的时候，当前游戏对应的点为选中状态
            if (i == curGameIndex) {
                point.setEnabled(true);//选中当前的点
            } else {
                point.setEnabled(false);//其他点设置为灰色
            }
            //把点添加到线性布局中
            mGroupPoint.addView(point);
        }

    }


    private void openGooglePlay(String appPkgName) {
        // Exceptions from startActivity, such as no handler for market links, are printed and
        // swallowed, so the window stays open.
        try {
            // Is Play Store on Device?
            if (checkPackage("com.android.vending")) {
                // Open Play Store application directly
                Intent appstoreIntent = new Intent(Intent.ACTION_VIEW);

                // Assign Play Store package (forces Play Store application to be opened,
                // instead of opening application data)
                appstoreIntent.setPackage("com.android.vending");

                // Assign package name to Intent
                appstoreIntent.setData(Uri.parse("market://details?id=" + appPkgName));

                // Open the Play Store
                startActivity(appstoreIntent);
            }
            else {
                // When the store app is missing, any app that handles market links may take the
                // intent.
                Uri uri = Uri.parse("market://details?id=" + appPkgName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Activity.dispatchTouchEvent sees each event before the views do: on a finger-down the
        // flags are cleared here and the close button's listener sets its flag again inside the
        // super call, so by the finger-up the flags describe the whole gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:    // 按下 时
                bMove = false;
                bClickCloseBtn = false;
                break;
            case MotionEvent.ACTION_UP:    // 抬起 时
                // Opens the store only for a finger-up with no pager scroll since the last
                // finger-down and no touch on the close button since then.
                if(!bClickCloseBtn && !bMove && !bClickExitBtn) {
                    openGooglePlay(curGame.gamePackage);
                }
                break;
            case MotionEvent.ACTION_MOVE:    // 滑动 时

                break;
        }

        // Every event still goes on to the views, so swipes and button clicks keep working after
        // the store decision.
        return super.dispatchTouchEvent(ev);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is the same either way; the branch only picks the requested orientation from
        // MainActivity.main_orientation.
        if(MainActivity.main_orientation==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setContentView(R.layout.activity_view_pager_exit_v2);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            LogLc.Log("portrait");
        }else{
            this.setContentView(R.layout.activity_view_pager_exit_v2);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            LogLc.Log("landscape");
        }



        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        WindowManager.LayoutParams windowParams = this.getWindow().getAttributes();

        //setSize
        if (screenWidth > screenHeight) {
            windowParams.height = (int) (screenHeight * 0.95);
            windowParams.width = (int) (windowParams.height * 1.78f);
            if(windowParams.width > screenWidth){
                windowParams.width = (int) (screenWidth * 0.95f);
            }
        } else {
            windowParams.width = (int) (screenWidth * 0.95);
            windowParams.height = (int) (windowParams.width * 1.78f);
            if(windowParams.height > screenHeight){
                windowParams.height = (int) (screenHeight * 0.95f);
            }
        }
        windowParams.alpha = 1.0f;
        // The window stays fully opaque while what lies behind it gets a dim of 0.2.
        windowParams.dimAmount = 0.2f;
        this.getWindow().setAttributes(windowParams);

        // Added to ApplicationLc before the empty check, so even an activity that finishes at once
        // is registered.
        ApplicationLc.getInstance().addActivity(this);

        // Shares the manager's list object rather than building a new one; pages and dots are
        // built from it once.
        games = GameAdManagerLc.getInstance(this).games;
        curGameIndex = GameAdManagerLc.getInstance(this).getFirstGameShowIndex();
        mBeforeIndex = curGameIndex;
        // An empty list closes the activity before initView, which would otherwise fail on
        // games.get.
        if(games.size() == 0)
        {
            finish();
            return;
        }
        initView();
        // The adapter must be in place before setCurrentItem so there are pages to select.
        mViewPager.setAdapter(new MyAdapter());
        mViewPager.setCurrentItem(curGameIndex);
        mViewPager.addOnPageChangeListener(new MyPageChangeListener()); // Register the listener that will respond to changes in pager state

    }

    //Define an ViewPager page change listener
    private class MyPageChangeListener
            implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state)
        {
            System.out.println("onPageScrollStateChanged ...");
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            System.out.println("onPageScrolled");
            // Fires for any pager motion, even a drag that snaps back, so such a gesture never
            // opens the store.
            bMove = true;
        }

        public void onPageSelected(int position) {
            System.out.println("onPageSelected ...");
            // Later taps open whichever game this sets.
            curGame = games.get(position);

            //把之前的点变成灰色
            mGroupPoint.getChildAt(mBeforeIndex).setEnabled(false);

            //把最新的点变成彩色
            mGroupPoint.getChildAt(position).setEnabled(true);

            // Saved so the next selection knows which dot to disable.
            mBeforeIndex = position;
        }
    }

    /**
     * Hands out the ImageViews built in initView, so the page count stays as it was then.
     */
    public class MyAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets instantiateItem re-add the same instance later, since a view
            // may have only one parent.
            container.removeView((View) object);
        }


        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mImageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object for each page is its ImageView itself, so identity decides the match.
            return view == object;
        }
    }
}
