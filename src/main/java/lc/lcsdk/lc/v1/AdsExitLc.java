/*
 * Shows a swipeable carousel of promoted games, with one image page for each entry in the
 * GameAdManagerLc list, the current game's icon and name above it, and a row of indicator dots
 * below. onCreate picks a portrait or landscape layout from MainActivity.main_orientation and
 * takes the list and the starting index. If the list is empty it finishes at once; otherwise it
 * builds the views and the pager. A page change swaps curGame, which every later store launch
 * reads. A tap that touches no button and does not move the pager opens curGame's store page,
 * decided in dispatchTouchEvent from flags set during the same gesture.
 */
package lc.lcsdk.lc.v1;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lc.lcsdk.LogLc;
import lc.lcsdk.MainActivity;
import lc.lcsdk.R;
import lc.lcsdk.lc.ApplicationLc;
import lc.lcsdk.lc.GameAdLc;
import lc.lcsdk.lc.GameAdManagerLc;

public class AdsExitLc extends Activity {
    private ViewPager mViewPager;

    private ArrayList<ImageView> mImageViews;

    private LinearLayout mGroupPoint;
    private TextView mName;
    /**
     * Position of the dot that is currently enabled; onPageSelected disables this child before
     * enabling the new one, so it must start equal to curGameIndex, which onCreate ensures.
     */
    private int mBeforeIndex=0;

    private   ArrayList<GameAdLc> games;
    private static GameAdManagerLc gameAdLcManager;

    private GameAdLc curGame;

    private int curGameIndex = 0;

    private ImageView iconIV;
    /**
     * Per-gesture flags: each button's touch listener sets its own flag whenever one of its touch
     * events arrives, and dispatchTouchEvent reads all three on ACTION_UP to tell a button tap
     * from a tap on the ad area.
     */
    private boolean bClickCloseBtn = false;
    private boolean bClickDownloadBtn = false;
    private boolean bClickExitBtn = false;

    /**
     * Set by onPageScrolled while the pager moves and cleared on each ACTION_DOWN, so a swipe
     * between games ends without opening the store.
     */
    private boolean bMove = false;

    private void exit(){
        finish();
    }
    /**
     * getLaunchIntentForPackage returns null when the package has no launcher activity, which
     * includes the package not being installed at all.
     */
    private boolean checkPackage(String packageName) {
        PackageManager pm = this.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        return true;
    }
    /**
     * Needs games to be non-empty and curGameIndex to be in range, since it reads
     * games.get(curGameIndex) at once. Pages and dots are built in list order, so pager position
     * i, dot child i and games index i name the same game.
     */
    private void initView(){
        mViewPager = findViewById(R.id.viewPager);
        mGroupPoint = findViewById(R.id.ll_group_point);
        curGame = games.get(curGameIndex);
        mName = findViewById(R.id.consent);
        mName.setText(curGame.gameName);

        mImageViews = new ArrayList<>();

        iconIV= findViewById(R.id.gameIcon);
        iconIV.setImageBitmap(curGame.iconBm);


        Button download = findViewById(R.id.download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // curGame is read when the click happens, so the download follows whichever page
                // onPageSelected chose last.
                openGooglePlay(curGame.gamePackage);

            }
        });
        download.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The click opens the store, so the activity-level ACTION_UP must not open it too.
                bClickDownloadBtn = true;
                return false;
            }
        });
        Button close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes only this activity, unlike the Exit button below, which calls exit() on
                // the ApplicationLc instance.
                exit();
            }
        });
        close.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                bClickCloseBtn = true;
                // return false :  means preform ACTION_DOWN &  ACTION_UP
                // return true :  means only perform ACTION_DOWN
                return false;
            }
        });
        // Cleared after the listener is attached; dispatchTouchEvent also clears it at each new
        // gesture.
        bClickCloseBtn = false ;
        Button exit = findViewById(R.id.Exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ApplicationLc.getInstance().exit();

            }
        });
        exit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                bClickExitBtn = true;
                // return false :  means preform ACTION_DOWN &  ACTION_UP
                // return true :  means only perform ACTION_DOWN
                return false;
            }
        });
        bClickExitBtn = false ;
        for (int i = 0; i < games.size(); i++) {
            ImageView image = new ImageView(this);
            image.setImageBitmap(games.get(i).imageBm);
            mImageViews.add(image);

            // add point

            ImageView point = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                // Ten pixels of gap (LayoutParams margins are in pixels) go before every dot
                // except the first; with three games the margins are 0, 10 and 10.
                layoutParams.leftMargin = 10;
            }
            point.setLayoutParams(layoutParams);
            point.setBackgroundResource(R.drawable.point_selector);

            // point_selector draws the enabled dot as the current one; with start index 1 and
            // three games the dots are disabled, enabled, disabled.
            if( i== curGameIndex )
                point.setEnabled(true);
            else
                point.setEnabled(false);

            mGroupPoint.addView(point);


        }

    }


    /**
     * Runs before any child view sees the event. On ACTION_DOWN the flags are cleared before
     * super.dispatchTouchEvent delivers that same event to a touched button, so the button's flag
     * is still set when ACTION_UP is checked here. The super result is returned for every event,
     * so the pager's swipes and the button clicks still work.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                bMove = false;
                // The button flags are for this gesture only; a touched button sets its own again.
                bClickCloseBtn = false;
                bClickExitBtn = false;
                bClickDownloadBtn = false;
                // i am down
                break;
            // A tap on the image with no drag leaves all four flags false and opens the store; a
            // swipe sets bMove, and a press on any button sets its flag, so neither opens it here.
            case MotionEvent.ACTION_UP:
                // i am up

                if( !bClickCloseBtn && !bMove && !bClickExitBtn && !bClickDownloadBtn)
                    openGooglePlay(curGame.gamePackage);


                break;
            // ACTION_DOWN is 0, so this label equals ACTION_OUTSIDE (4); such events do nothing
            // here beyond the super call.
            case MotionEvent.ACTION_DOWN| MotionEvent.ACTION_OUTSIDE:

                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the locked orientation both follow the static main_orientation; any value
        // other than portrait gives the landscape layout.
        if( MainActivity.main_orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_view_pager_exit_portrait);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            LogLc.Log("portrait");
        }else{
            setContentView(R.layout.activity_view_pager_exit);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            LogLc.Log("landscape");
        }

        ApplicationLc.getInstance().addActivity(this);
        games = GameAdManagerLc.getInstance(AdsExitLc.this).games;

        // The pager start and the first enabled dot share the manager's index, which must be valid
        // for games because initView and setCurrentItem use it directly.
        mBeforeIndex = curGameIndex = GameAdManagerLc.getInstance(AdsExitLc.this).getFirstGameShowIndex();

        // With no games there is nothing to page through, so the activity closes before initView
        // reaches games.get.
        if(games.size()==0){
            finish();
            return;
        }

        initView();
        // The adapter is attached only after initView has filled mImageViews, whose size getCount
        // returns.
        MyAdapter myAdapter  = new MyAdapter() ;
        mViewPager.setAdapter(myAdapter);
        mViewPager.setCurrentItem(curGameIndex);

        // Added after setCurrentItem, so the initial jump is not reported to this listener;
        // initView has already shown the starting game's name, icon and dot.
        mViewPager.addOnPageChangeListener(new MyPageChangeListener());
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int i, float v, int i2) {
            System.out.println("onPageScrolled");
            // Any scroll, even a partial drag that settles back on the same page, counts as a move
            // for the current gesture.
            bMove = true;
        }

        @Override
        public void onPageSelected(int i) {
            System.out.println("onPageSelected ...");
            // Keeps curGame, the header and the dots in step with the page; position i maps
            // straight to games index i.
            curGame = games.get(i);
            iconIV.setImageBitmap(curGame.iconBm);
            mName.setText(curGame.gameName);

            // For example, moving from page 0 to page 2 disables dot 0, enables dot 2 and stores 2
            // for the next change.
            mGroupPoint.getChildAt(mBeforeIndex).setEnabled(false);
            mGroupPoint.getChildAt(i).setEnabled(true);

            mBeforeIndex = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            System.out.println("onPageScrollStateChanged ...");
        }
    }


        /**
         * Serves the ImageViews that initView built instead of creating pages, so each page object
         * is the view itself. That is why isViewFromObject compares by identity and destroyItem
         * only detaches the view, which stays in mImageViews for reuse.
         */
        public class MyAdapter extends PagerAdapter {

        // 返回页卡的数量
        @Override public int getCount() {
            return mImageViews.size();
        }

        // 判断是否由对象生成界面
        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // 相当于getView中，必须重写
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            ImageView imageView = mImageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        // 销毁position位置的界面
        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    private void openGooglePlay(String packageName) {
        try {
            if(checkPackage("com.android.vending")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.android.vending");
                intent.setData(Uri.parse("market://details?id=" + packageName));
                startActivity(intent);
            }
            else
            {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent marketintent = new Intent(Intent.ACTION_VIEW, uri);

                this.startActivity(marketintent);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

}
