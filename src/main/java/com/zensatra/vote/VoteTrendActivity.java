/*
 * Fetches a text block of recent vote news on a worker thread and shows it as rows in a ListView.
 * The thread stores the raw string in response and posts message 0. The main-thread handler then
 * splits it into records and fields, appends them to the adapter's backing list and refreshes it.
 */
package com.zensatra.vote;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zensatra.R;
import com.zensatra.os.AbstractTemplateActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.VoteHttpClient;

/**
 * 最新动态
 *
 */
public class VoteTrendActivity extends AbstractTemplateActivity{
	private ListView listView;
	ArrayAdapter<String> adapter;
	/**
	 * Backing list shared with the adapter. Rows are added to it directly, so notifyDataSetChanged
	 * is needed for them to appear.
	 */
	List<String> items;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_trend);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
		listView = (ListView) findViewById(R.id.vote_trend_list);
		items = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, items);
		listView.setAdapter(adapter);
		
		//从服务器获取动态数据
		new Thread()
		{
			@Override
			public void run()
			{
				response = new VoteHttpClient().getNews("http://vote.example/homenet/homenetVote_getNews.action");
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
	/**
	 * Written by the worker thread before it posts message 0. It stays null if getNews returns
	 * nothing, in which case the list stays empty.
	 */
	String response = null ;
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				//解析动态数据并刷新列表
				String []records = null;
				if(response != null)
				{
					// Records are split on "###" and fields on "&&&". Each field becomes a row,
					// and a "\t" row follows each record as a spacer, so "a&&&b###c" gives the
					// rows a, b, \t, c, \t.
					records = response.split("###");
				}
				if(records != null){
					for(int i=0;i<records.length;i++){
						String[] data = records[i].split("&&&");
						if(data != null){
							for(int j=0;j<data.length;j++){
								items.add(data[j]);
							}
							items.add("\t");

						}
					}
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void btn_goback(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


}
