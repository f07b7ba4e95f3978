/*
 * Shows the shared list of game ads as a swipeable pager of full images inside a sized window,
 * with one indicator dot per game, and opens the store page of the game on screen when the user
 * taps it. onCreate sizes the window and loads the games and starting index from GameAdManagerLc.
 * initView then builds the page images and dots before the pager gets its adapter.
 * MyPageChangeListener keeps curGame and the enabled dot in step with the visible page, and sets
 * bMove whenever the pager scrolls. dispatchTouchEvent reads bMove and the two button flags, which
 * the button touch listeners set during the same gesture, to decide whether a finger-up counts as
 * a tap on the ad.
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

public class AdsExitLcV2 extends Activity {

    /**
     * Holds the indicator dots in game order, so child i belongs to page i; onPageSelected relies
     * on this.
     */
    private LinearLayout mGroupPoint;
    /**
     * Index of the dot that is currently enabled; onCreate sets it to the starting page so the
     * first page change disables the right dot.
     */
    private int mBeforeIndex = 0;
    private ViewPager mViewPager;
    private ArrayList<ImageView> mImageViews;
    private ArrayList<GameAdLc> games;
    /**
     * Game whose page is visible; its package is the one a tap opens in the store.
     */
    private GameAdLc curGame;
    private int curGameIndex = 0;
    /**
     * Set by the close button's touch listener and cleared on each finger-down, so it covers only
     * the current gesture.
     */
    private boolean bClickCloseBtn = false;
    private boolean bClickExitBtn = false;
    /**
     * Set when the pager reports any scroll and cleared on each finger-down, so a swipe ends
     * without opening the store.
     */
    private boolean bMove = false;

    /**
     * True only when the package manager has a launch intent for the package, which serves as the
     * test for whether that app is installed.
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

        // initView is called only after onCreate has returned early on an empty list, so games has
        // at least one entry here.
        curGame = games.get(curGameIndex);

        mImageViews = new ArrayList<>();
        Button closeBtn = findViewById(R.id.close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                exit();
            }
        });
        bClickCloseBtn = false;
        // Returns false so the event is not consumed and the click listener still runs exit(); the
        // flag stops dispatchTouchEvent from also opening the store on the same finger-up.
        closeBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bClickCloseBtn = true;
                return false;
            }
        });
        Button btnExit = findViewById(R.id.Exit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands exit to the shared ApplicationLc instance, with which onCreate registers
                // this activity, unlike the close button, which only finishes this activity.
                ApplicationLc.getInstance().exit();
            }
        });

        bClickExitBtn = false;
        // Like the close button, it does not consume the touch, so the click still fires while the
        // flag suppresses the store opening.
        btnExit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                bClickExitBtn = true;
                return false;
            }
        });


        // Builds one page image and one dot per game in the same order, so page positions, dot
        // children and games indices all match.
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
        // Any exception from starting the activity, such as no app handling market links, is
        // caught and only printed, so a failed tap leaves the window open.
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
                // Without the store app installed, the intent is left open to any app that handles
                // market links.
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

        // Activity.dispatchTouchEvent runs before the touch reaches any view, so on a finger-down
        // the flags are reset here and then set again by a button's touch listener inside the
        // super call below; by the finger-up they reflect the whole gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:    // 按下 时
                bMove = false;
                // A touched button sets its flag again after this, for this gesture only.
                bClickCloseBtn = false;
                bClickExitBtn = false;
                break;
            case MotionEvent.ACTION_UP:    // 抬起 时
                // A tap opens the store only if the finger-up did not follow a touch on either
                // button and the pager did not scroll since the last finger-down.
                if(!bClickCloseBtn && !bMove && !bClickExitBtn) {
                    openGooglePlay(curGame.gamePackage);
                }
                break;
            case MotionEvent.ACTION_MOVE:    // 滑动 时

                break;
        }

        // The event is always passed on, so the pager, buttons and click listeners still get every
        // touch after the decision above.
        return super.dispatchTouchEvent(ev);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both branches load the same layout; only the requested orientation follows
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
            windowParams.height = (int) (screenHeight * 0.95f);
            windowParams.width = (int) (windowParams.height * 1.78f);
            if(windowParams.width > screenWidth){
                windowParams.width = (int) (screenWidth * 0.95f);
            }
        } else {
            windowParams.width = (int) (screenWidth * 0.95f);
            windowParams.height = (int) (windowParams.width * 1.78f);
            if(windowParams.height > screenHeight){
                windowParams.height = (int) (screenHeight * 0.95f);
            }
        }
        windowParams.alpha = 1.0f;
        // Keeps the window fully opaque and sets a light dim of 0.2 for what lies behind it.
        windowParams.dimAmount = 0.2f;
        this.getWindow().setAttributes(windowParams);

        // Registration happens before the empty-list check, so the activity is added to
        // ApplicationLc even when it finishes at once.
        ApplicationLc.getInstance().addActivity(this);

        // The list is the manager's own field, so later changes to it there are seen here, while
        // mImageViews and the dots are built only once.
        games = GameAdManagerLc.getInstance(this).games;
        curGameIndex = GameAdManagerLc.getInstance(this).getFirstGameShowIndex();
        mBeforeIndex = curGameIndex;
        // With no games there is nothing to show, and initView would fail on games.get, so the
        // activity closes before any views are set up.
        if(games.size() == 0)
        {
            finish();
            return;
        }
        initView();
        // The adapter goes on before setCurrentItem so the pager has pages to select from; the
        // listener is added last.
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
            // Reported for any pager movement, including a drag that settles back on the same
            // page, so any drag marks the gesture as a move.
            bMove = true;
        }

        public void onPageSelected(int position) {
            System.out.println("onPageSelected ...");
            // Swapping curGame here is what makes a later tap open the newly shown game.
            curGame = games.get(position);

            //把之前的点变成灰色
            mGroupPoint.getChildAt(mBeforeIndex).setEnabled(false);

            //把最新的点变成彩色
            mGroupPoint.getChildAt(position).setEnabled(true);

            // Remembers this page so the next selection disables its dot.
            mBeforeIndex = position;
        }
    }

    /**
     * Serves the prebuilt ImageViews instead of creating new ones, so the page count is fixed when
     * initView runs.
     */
    public class MyAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view so instantiateItem can add the same instance again when the page
            // comes back, since a view can have only one parent.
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
            // Each page's key object is its own ImageView, so matching is by identity.
            return view == object;
        }
    }
}
