/*
 * Shows a carousel of promoted games from the GameAdManagerLc list: one image page per game, the
 * current game's icon and name, and a row of dots marking the page. The layout and the locked
 * orientation follow MainActivity.main_orientation. onCreate closes at once when the list is empty
 * and otherwise builds the pages starting at the manager's index. Swipes update curGame through
 * the page listener. A release that touched neither the close nor the download button, and did not
 * scroll the pager, opens curGame's store page. That decision is made in dispatchTouchEvent from
 * the flags set during the gesture.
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admob.eu.consent.EuConsentDialog;

import java.util.ArrayList;

import lc.lcsdk.AdsManager;
import lc.lcsdk.LogLc;
import lc.lcsdk.MainActivity;
import lc.lcsdk.R;
import lc.lcsdk.lc.ApplicationLc;
import lc.lcsdk.lc.GameAdLc;
import lc.lcsdk.lc.GameAdManagerLc;

public class LcAds extends Activity {
    private ViewPager mViewPager;

    private ArrayList<ImageView> mImageViews;

    private LinearLayout mGroupPoint;
    private TextView mName;
    /**
     * Index of the dot now enabled; it starts equal to curGameIndex so that the first page change
     * disables the right dot.
     */
    private int mBeforeIndex=0;

    private   ArrayList<GameAdLc> games;
    private GameAdLc curGame;

    private int curGameIndex = 0;

    private ImageView iconIV;
    /**
     * Set by each button's touch listener during a gesture and read by dispatchTouchEvent on
     * ACTION_UP, so taps on these buttons don't also open the store.
     */
    private boolean bClickCloseBtn = false;
    private boolean bClickDownloadBtn = false;

    /**
     * True once onPageScrolled fires in the current gesture; ACTION_DOWN clears it, so a swipe's
     * release opens nothing.
     */
    private boolean bMove = false;

    private void exit(){
        finish();
    }
    /**
     * True only when the package has a launcher activity; getLaunchIntentForPackage gives null
     * otherwise, including when the package is absent.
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
     * Reads games.get(curGameIndex) immediately, so it needs a non-empty list and an in-range
     * index. It builds pages and dots in list order, so pager position, dot child and list index
     * all agree.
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
                // curGame is read at click time and tracks the page last chosen by onPageSelected.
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
                // Only this activity is finished.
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
        // Reset after attaching; dispatchTouchEvent also clears it at each new gesture.
        bClickCloseBtn = false ;
        for (int i = 0; i < games.size(); i++) {
            ImageView image = new ImageView(this);
            image.setImageBitmap(games.get(i).imageBm);
            mImageViews.add(image);

            // add point

            ImageView point = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                // Each dot after the first gets a 10-pixel left margin; with four games the
                // margins are 0, 10, 10 and 10.
                layoutParams.leftMargin = 10;
            }
            point.setLayoutParams(layoutParams);
            point.setBackgroundResource(R.drawable.point_selector);

            // The enabled state picks the current-page look from point_selector; only the dot at
            // the starting index starts enabled.
            if( i== curGameIndex )
                point.setEnabled(true);
            else
                point.setEnabled(false);

            mGroupPoint.addView(point);


        }

    }

    private void addLog(){
        FrameLayout.LayoutParams win_params  = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        win_params.gravity = Gravity.TOP | Gravity.CENTER;
        LogLc.textView = new EditText(LcAds.this);
        LcAds.this.addContentView(LogLc.textView, win_params);
    }
    private void init(){

        AdsManager.init(LcAds.this);

    }
    private void openDialog(){
        Intent intent = new Intent();
        intent.setClass(LcAds.this, EuConsentDialog.class);

        startActivity(intent);

    }

    /**
     * Intercepts every event before child views. Flags are reset on ACTION_DOWN before
     * super.dispatchTouchEvent hands the event to a button, whose listener then marks it again.
     * The super result is always returned, so normal clicks and pager swipes are unaffected.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                bMove = false;
                // The button flags are for this gesture only; a touched button sets its own again.
                bClickCloseBtn = false;
                bClickDownloadBtn = false;
                // i am down
                break;
            // The store opens only when the gesture touched no button and caused no scroll; for
            // example, a still tap on the image opens curGame's page.
            case MotionEvent.ACTION_UP:
                // i am up

                if( !bClickCloseBtn && !bMove && !bClickDownloadBtn)
                    openGooglePlay(curGame.gamePackage);


                break;
            // Because ACTION_DOWN is 0, this label is just ACTION_OUTSIDE (4) and only breaks.
            case MotionEvent.ACTION_DOWN| MotionEvent.ACTION_OUTSIDE:

                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any orientation value other than portrait selects the landscape layout and lock.
        if( MainActivity.main_orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_view_pager_portrait);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            LogLc.Log("portrait");
        }else{
            setContentView(R.layout.activity_view_pager);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            LogLc.Log("landscape");
        }

        ApplicationLc.getInstance().addActivity(this);
        games = GameAdManagerLc.getInstance(LcAds.this).games;

        // The manager's index sets both the current game and the dot to clear on the first page
        // change; it must lie within games.
        mBeforeIndex = curGameIndex = GameAdManagerLc.getInstance(LcAds.this).getFirstGameShowIndex();

        // An empty list leaves nothing to show, so the activity finishes before initView tries to
        // read an entry.
        if(games.size()==0){
            finish();
            return;
        }

        initView();
        // mImageViews must already be filled by initView, since getCount returns its size.
        MyAdapter myAdapter  = new MyAdapter() ;
        mViewPager.setAdapter(myAdapter);
        mViewPager.setCurrentItem(curGameIndex);

        // Registered after setCurrentItem, so the starting jump is not reported here; initView has
        // already shown that game.
        mViewPager.addOnPageChangeListener(new MyPageChangeListener());
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int i, float v, int i2) {
            System.out.println("onPageScrolled");
            // Even a drag that springs back to the same page counts as a move for this gesture.
            bMove = true;
        }

        @Override
        public void onPageSelected(int i) {
            System.out.println("onPageSelected ...");
            // Position i is games index i because the pages were built in list order.
            curGame = games.get(i);
            iconIV.setImageBitmap(curGame.iconBm);
            mName.setText(curGame.gameName);

            // Example: moving from page 3 to page 1 disables dot 3, enables dot 1 and stores 1.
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
         * Returns the prebuilt ImageViews as page objects, so identity comparison in
         * isViewFromObject is enough, and destroyItem only detaches a view that mImageViews keeps
         * for later reuse.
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
