/*
 * Lets the user report a router for the vote by picking a brand from a fixed spinner and typing a
 * model and version, then submits them through VoteHttpClient.addVote. The submit click shows a
 * blocking progress dialog, and the handler passed to addVote closes it and reacts to the result
 * code in msg.what. voteId is copied from NetAPP when the screen is created. Back navigation goes
 * through goBack, which updates NetAPP and ActivityStackManager.
 */
package com.zensatra.vote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import unnamed.ActivityStackManager;
import unnamed.AppUtil;
import unnamed.VoteHttpClient;

/**
 * 路由器上报界面
 * 
 */
public class AddRouterActivity extends Activity 
{
	EditText routerModelEdit = null;
	EditText routerVersionEdit = null;
	Spinner brandSpinner = null;
	private Button searchModelBtn;
	private Button okBtn ;
	
	String model = null;
	String version = null;
	String brand = null ;
	/**
	 * Taken from the static NetAPP.voteId once in onCreate, so a later change to that value is not
	 * seen by this screen.
	 */
	String voteId = null ;
	ProgressDialog progressDialog = null;
	/**
	 * Index 0 is the "please select" placeholder. The submit click compares the selected item
	 * against this exact text to block a vote with no brand chosen.
	 */
	private static final String []brandNames = {"请选择", "TP-Link", "Mercury", "Fast", "Tenda", "Netcore","D-link", "Netgear", "其他"};
	private ArrayAdapter<String> brandAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_add_router);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
		NetAPP netAPP = (NetAPP) getApplication();
		netAPP.onActivityChanged();
		ActivityStackManager.add(this);
		voteId = NetAPP.voteId;
		
		brandSpinner = (Spinner)findViewById(R.id.Spinner);
		brandAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, brandNames); 
		brandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		brandSpinner.setAdapter(brandAdapter);
		brandSpinner.setVisibility(View.VISIBLE);
		routerModelEdit = (EditText) findViewById(R.id.et_router_model);
		routerVersionEdit = (EditText) findViewById(R.id.et_router_version);
		searchModelBtn = (Button)findViewById(R.id.search_router_model);
		// Only opens the model lookup screen. Nothing from that screen is read back into the model
		// field here.
		searchModelBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(AddRouterActivity.this,VoteSearchModelActivity.class);
				startActivity(intent);
			}
		});

		okBtn = (Button)findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Comparing the displayed text, rather than the selected position, means that
				// renaming the first array entry without updating this literal would let the
				// placeholder be submitted as a brand.
				if("请选择".equals(brandSpinner.getSelectedItem().toString())){
					AppUtil.showShortToast("请选择路由器品牌");
				}else 
				{
					// Removes every space and lowercases the text, so " TL WR841N " is sent as
					// "tlwr841n". This lets differently typed forms of the same model match.
					model = routerModelEdit.getText().toString().replace(" ", "").toLowerCase(); 
					version = routerVersionEdit.getText().toString().replace(" ", "").toLowerCase();
					brand = brandSpinner.getSelectedItem().toString();
					// An empty model or version ends the click silently, with no toast and no
					// dialog.
					if(model == null || version == null || brand== null || model.length()<=0 || version.length()<=0)
					{
						return ;
					}
					// Any dialog left from an earlier submit is closed first, so only one is ever
					// referenced.
					if(progressDialog!= null)
					{
						progressDialog.dismiss();
						progressDialog = null ;
					}
					// The dialog cannot be cancelled, so the screen stays blocked until the
					// handler receives a message and dismisses it.
					progressDialog = new ProgressDialog(AddRouterActivity.this, R.style.vote_dialog_style);
					progressDialog.setMessage("正在投票...");
					progressDialog.setCancelable(false);
					progressDialog.show();
					new VoteHttpClient().addVote(handler, voteId, brand, model, version, "no", null,"http://vote.example/homenet/homenetVote_addVote.action");;
				}
				
			}
		});;
		
	}
	/**
	 * Created on the main thread, so handleMessage runs there and can touch the views. It receives
	 * the outcome from addVote: 0 means failed, 1 means success, 2 means already voted; any other
	 * value only closes the dialog.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null ;
			}
			switch (msg.what)
			{
			case 0:
			{
				AppUtil.showShortToast("投票失败");
			}
			break;
			case 1:
			{
				// On success the fields are cleared before goBack, so the entered values do not
				// remain on screen.
				routerModelEdit.setText("");
				routerVersionEdit.setText("");
				AppUtil.showShortToast("投票成功");
				goBack();
			}
			break;
			case 2:
			{
				AppUtil.showShortToast("您已投票，请勿重复投票");
			}
		    break;
			default:
			{
				
			}
				break;
			}

		}
	};
	/**
	 * Replaces the default back behaviour: instead of calling super.onBackPressed, it notifies
	 * NetAPP and passes this activity to ActivityStackManager.remove.
	 */
	public final void goBack()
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
