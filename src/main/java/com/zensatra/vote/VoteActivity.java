/*
 * Hosts the three vote tabs (voting, results, rules) in a ViewPager with a sliding underline sized
 * to one third of the screen width. While it loads, a full-screen overlay blocks touches. A
 * background thread asks the server whether the user has already voted today and posts 200, 201 or
 * 202 to the handler, which hides the overlay or writes a message on it. Static accessors expose
 * the pager, tabs, underline geometry and current index to code that holds this activity, such as
 * the tab and page listeners constructed with it.
 */
package com.zensatra.vote;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityStackManager;
import unnamed.PageChangeListener;
import unnamed.ResultFragment;
import unnamed.RuleFragment;
import unnamed.TabClickListener;
import unnamed.VotePage;
import unnamed.VotePagerAdapter;
import unnamed.VoteHttpClient;
import unnamed.VotingFragment;

/**
 * 投票页面
 *
 */
public class VoteActivity extends FragmentActivity{
	private ViewPager pager;
	/**
	 * Index of the selected tab, 0 to 2 in the order the pages are added. It is changed only
	 * through setCurrentIndex.
	 */
	private int currentIndex = 0;
	private TextView votingTv;
	private TextView resultTv;
	private TextView ruleTv;
	private ArrayList<VotePage> pages;
	private VotingFragment voteFragment;
	private ResultFragment resultFragment;
	private RuleFragment ruleFragment;
	private ImageView bottomLine;
	/**
	 * Width of one tab in pixels, and so the underline step between adjacent tabs. On a
	 * 1080-pixel-wide screen it is 360, and tabTwoOffset is 720.
	 */
	private int tabWidth;
	private int tabTwoOffset;
	TextView pageText;
	RelativeLayout pageLayout;
	/**
	 * Written by the status thread and read by the handler for code 201, so it must be set before
	 * the message is sent.
	 */
	String msg = null;
	JSONObject response = null ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_fragment_pager);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		NetAPP netAPP = (NetAPP) getApplication();
		netAPP.onActivityChanged();
		ActivityStackManager.add(this);
		votingTv = (TextView) findViewById(R.id.voting_tv);
		// Each listener receives this activity and its tab index, matching the page order set up
		// below.
		votingTv.setOnClickListener(new TabClickListener(this,0));
		resultTv = (TextView) findViewById(R.id.result_tv);
		resultTv.setOnClickListener(new TabClickListener(this,1));
		ruleTv = (TextView) findViewById(R.id.rule_tv);
		ruleTv.setOnClickListener(new TabClickListener(this,2));
		pager = (ViewPager) findViewById(R.id.vPager);
		// A limit of 2 with three pages keeps all three fragments alive, so switching tabs does
		// not recreate them.
		pager.setOffscreenPageLimit(2);
		pages =new ArrayList<VotePage>();
		voteFragment =new VotingFragment();
		resultFragment =new ResultFragment();
		ruleFragment =new RuleFragment();

		pages.add(voteFragment);
		pages.add(resultFragment);
		pages.add(ruleFragment);
		pager.setAdapter(new VotePagerAdapter(getSupportFragmentManager(),pages));
		pager.setOnPageChangeListener(new PageChangeListener(this));

		pageText = (TextView)findViewById(R.id.vote_page_text);
		pageLayout = (RelativeLayout)findViewById(R.id.vote_page_layout);
		//把这个布局的上的点击事件全部消费
		pageLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});

		bottomLine = (ImageView)findViewById(R.id.iv_bottom_line);
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int screenWidth = display.getWidth();
		//获取屏幕宽度
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth/3, LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomLine.setLayoutParams(lp);
		//初始化位移
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		int screen2_3 = (int)(dm.widthPixels/3.0);

		tabWidth = screen2_3;
		tabTwoOffset = screen2_3 * 2;//屏幕宽度的2/3

		//检测该用户今日是否已投票
		new Thread()
		{
			@Override
			public void run()
			{
				response = new VoteHttpClient().getVotingStatus("http://vote.example/homenet/homenetVote_isVoting.action");
				// Starts at 202, so a null response, or a failure reading ReturnCode, is reported
				// as a network error.
				int state = 202 ;
				if(response != null)
				{
					try
					{
						state = response.getInt("ReturnCode");
						if(state == 201)
						{
							// msg is read only for 201. If getString throws here, state is already
							// 201 and the handler shows a null msg.
							msg = response.getString("msg");
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				//当日未投票200、当日已投票201、网络异常202
				switch (state)
				{
				case 200:
				{
					handler.sendEmptyMessage(200);
				}
				break;
				case 201:
				{
					handler.sendEmptyMessage(201);
				}
				break;
				case 202:
				{
					handler.sendEmptyMessage(202);
				}
				break;
				// Any unexpected ReturnCode is treated like a network error.
				default:
				{
					handler.sendEmptyMessage(202);
				}
					break;
				}
			}

		}.start();
	}

	
	//中间管理者
	public static ResultFragment getResultFragment(VoteActivity b){
		return b.resultFragment;
	}
	public static ViewPager getPager(VoteActivity b){
		return b.pager;
	}
	public static ImageView getBottomLine(VoteActivity b){
		return b.bottomLine;
	}
	public static void setCurrentIndex(VoteActivity b,int index){
		b.currentIndex = index;
	}
	public static int getCurrentIndex(VoteActivity b){
		return b.currentIndex;
	}
	public static TextView getResultTv(VoteActivity b){
		return b.resultTv;
	}
	public static TextView getRuleTv(VoteActivity b){
		return b.ruleTv;
	}
	public static TextView getVotingTv(VoteActivity b){
		return b.votingTv;
	}
	public static int getTabWidth(VoteActivity b){
		return b.tabWidth;
	}
	public static int getTabTwoOffset(VoteActivity b){
		return b.tabTwoOffset;
	}

	//中间handler类，处理各种异常状态
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 200:
				//当日可以投票
				pageLayout.setVisibility(View.GONE);
				break;
			case 201:
				//当日已投票
				pageText.setText(VoteActivity.this.msg);
				break;
			case 202:
				//网络异常
				pageText.setText("网络访问异常！");
				break;

			}
		}
	};

	/**
	 * Notifies NetAPP and passes this activity to ActivityStackManager.remove. The back key and
	 * the layout's back button both use this in place of the default back handling.
	 */
	private void goBack()
	{
		NetAPP netAPP = (NetAPP) getApplication();
		netAPP.onActivityChanged();
		ActivityStackManager.remove(this);
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	//返回按钮点击时返回
	public void btn_goback(View v)
	{
		goBack();
	}
}
