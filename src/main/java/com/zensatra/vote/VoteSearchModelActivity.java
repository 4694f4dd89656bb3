/*
 * Shows a static router model lookup screen whose single button calls
 * RouterInfoStore.openRouterPage. It registers with NetAPP and ActivityStackManager on creation,
 * and deregisters in goBack.
 */
package com.zensatra.vote;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import unnamed.ActivityStackManager;
import unnamed.RouterInfoStore;

/**
 * 路由器型号查询
 *
 */
public class VoteSearchModelActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_search_model);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		NetAPP netAPP = (NetAPP) getApplication();
		netAPP.onActivityChanged();
		ActivityStackManager.add(this);
		
		Button webRouterBtn = (Button)findViewById(R.id.web_router_btn);
		// The click passes nothing from this screen, so whatever page is opened depends only on
		// RouterInfoStore.
		webRouterBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RouterInfoStore.openRouterPage();
			}
		});
	}

	/**
	 * The back key and the back button both route here instead of the default back handling. It
	 * notifies NetAPP and passes this activity to ActivityStackManager.remove.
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

	//返回按钮点击时跳转到上个页面
	public void btn_goback(View v)
	{
		goBack();
	}
}
