/*
 * Runs a two-page feedback screen: a ViewPager holding a submit fragment and a chat-history
 * fragment, two tab labels, and a cursor image that slides under the active tab. onCreate sizes
 * the cursor, builds the pager and tabs, then clears the new-message flag in shared preferences.
 * The static accessors take the activity as an argument and expose its pager, tabs, cursor and
 * page index to code outside the class. A new intent reloads the history messages.
 */
package com.zensatra.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.zensatra.R;

import android.support.v4.app.Fragment;
import unnamed.TabClickListener3;
import unnamed.FeedBackPageListener;
import unnamed.FeedbackSubmitFragment;
import unnamed.FeedbackChatFragment;
import unnamed.FeedbackPagerAdapter;

public class FeedBackActivity extends FragmentActivity {
    private ViewPager pager;
    private ArrayList<Fragment> pages;
    private TextView submitTab;
    private TextView historyTab;
    private TextView extraTab;
    private ImageView cursor;
    private int cursorOffset;
    private int pageWidth;
    /**
     * Index of the page in view: 0 is the submit page and 1 is the history page. showHistory sets
     * it, and setCurrentPage lets outside code update it.
     */
    private int currentPage = 0;
    private FeedbackSubmitFragment submitFragment = null;
    /**
     * Stays null until initPager runs, which is why onNewIntent checks it before use.
     */
    private FeedbackChatFragment historyFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Sets cursorOffset, the distance showHistory uses to slide the cursor.
        initCursor();
        initPager();
        // Opening this screen counts as reading new messages, so the flag is reset to false;
        // commit writes it before returning.
        SharedPreferences preferences = getSharedPreferences("feedback_newmsg", MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("newmsg", false);
        editor.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When present, the fragment refreshes its list in place rather than the activity being
        // rebuilt.
        if (historyFragment != null) {
            historyFragment.reloadMessages();
        }
    }

    private void initPager() {
        pager = (ViewPager) findViewById(R.id.vPager);
        // A limit of 4 is more than the two pages, so both fragments stay attached while
        // off-screen.
        pager.setOffscreenPageLimit(4);
        pages = new ArrayList<>();
        submitFragment = new FeedbackSubmitFragment();
        historyFragment = new FeedbackChatFragment();
        pages.add(submitFragment);
        pages.add(historyFragment);
        pager.setAdapter(new FeedbackPagerAdapter(getSupportFragmentManager(), pages));
        pager.setOnPageChangeListener(new FeedBackPageListener(this));
        submitTab = (TextView) findViewById(R.id.textView1);
        historyTab = (TextView) findViewById(R.id.textView2);
        // The index given to each listener matches that fragment's position in pages.
        submitTab.setOnClickListener(new TabClickListener3(this, 0));
        historyTab.setOnClickListener(new TabClickListener3(this, 1));
        pager.setCurrentItem(0);
    }

    private void initCursor() {
        cursor = (ImageView) findViewById(R.id.cursor);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();
        // The cursor takes half the screen width, one half per tab.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        cursor.setLayoutParams(lp);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Half the display width in pixels. For example, a 1080-pixel screen gives 540, the shift
        // from under the submit tab to under the history tab.
        cursorOffset = (int) ((dm.widthPixels) / 2.0);
    }

    public void showHistory() {
        pager.setCurrentItem(1);
        // The cursor moves from its laid-out position by cursorOffset. setFillAfter keeps it there
        // once the 300 ms animation ends.
        Animation animation = new TranslateAnimation(0, cursorOffset, 0, 0);
        submitTab.setTextColor(getResources().getColor(R.color.tab_text));
        historyTab.setTextColor(getResources().getColor(R.color.word_color));
        historyFragment.reloadMessages();
        currentPage = 1;
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursor.startAnimation(animation);
    }

    public static ViewPager getPager(FeedBackActivity tia) {
        return tia.pager;
    }

    public static TextView getSubmitTab(FeedBackActivity tia) {
        return tia.submitTab;
    }

    public static TextView getHistoryTab(FeedBackActivity tia) {
        return tia.historyTab;
    }

    public static TextView getExtraTab(FeedBackActivity tia) {
        return tia.extraTab;
    }

    public static void setCurrentPage(FeedBackActivity tia, int currentPage) {
        tia.currentPage = currentPage;
    }

    public static int getCurrentPage(FeedBackActivity tia) {
        return tia.currentPage;
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    public static ImageView getCursor(FeedBackActivity tia) {
        return tia.cursor;
    }

    public static int getCursorOffset(FeedBackActivity tia) {
        return tia.cursorOffset;
    }

    public static int getPageWidth(FeedBackActivity tia) {
        return tia.pageWidth;
    }

    public static FeedbackChatFragment getHistoryFragment(FeedBackActivity tia) {
        return tia.historyFragment;
    }

    /**
     * Takes a View so that it fits the form Android uses for click handlers named in a layout.
     */
    public void btn_goback(View view) {
        finish();
    }
}
