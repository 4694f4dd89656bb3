/*
 * Shows a paged app list under a fixed header, loads pages through an asynchronous task and opens
 * a details screen for the tapped app. onCreate reads the stored password, builds the adapter and
 * list, and hands the list to a loader whose load-more callback and first load both go through
 * loadApps. The static accessors expose the adapter, loader, page index and JSON parser to code
 * that holds only an activity reference, and parseApps turns a reply with a QueryResult array into
 * AppBean objects.
 */
package com.zensatra.appstore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.zensatra.R;
import com.zensatra.ui.main.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppBean;
import unnamed.AppListAdapter;
import unnamed.AppListLoader;
import unnamed.AppLoadTask;
import unnamed.LoadMoreListener;
import unnamed.LoaderInitException;
import unnamed.LoaderResetException;

public class AppStoreActivity extends BaseActivity {

	private AppListAdapter adapter;
	private AppListLoader 	loader;
	private int		pageIndex = 0;  
	/**
	 * Shared through a static field, so it holds the value from the most recent onCreate; it is
	 * null when that preferences file stores no password.
	 */
	public static String password = null;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_appstore);
		
		SharedPreferences accountInfo = getSharedPreferences("seeyou_register",MODE_PRIVATE);
		password = accountInfo.getString("password", null);
	
		
		adapter = new AppListAdapter(this);
		
		ListView list = (ListView)findViewById(R.id.lv_appstore);  
		
		//添加头部视图  
		View headerView = LayoutInflater.from(this).inflate(R.layout.item_appstore_header, null);  
		// The header is not selectable and is added before setAdapter, which older platform
		// versions require; it shifts every row position by one.
		list.addHeaderView(headerView, null, false);  
		
		initLoader(list);
		
		list.setAdapter(adapter);  
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				//通过index获取数据
				AppBean app = getAdapter(AppStoreActivity.this).getItem(position -1);//减去头部视图占据的位置 
			    //转入应用详情
				Intent intent = new Intent();  
                intent.setClass(AppStoreActivity.this, AppDetailsActivity.class);  
                Bundle bundle = new Bundle();  
                // The whole AppBean travels as a Serializable extra under the key AppBean.
                bundle.putSerializable("AppBean", app);  
                intent.putExtras(bundle);  
                startActivity(intent);  
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(adapter != null){
			// Redraws the rows from the adapter's current data whenever the screen comes back to
			// the front.
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 初始化loader
	 * @param list
	 */
	private void initLoader(ListView list){
		
		loader = new AppListLoader();
		
		//设置一些属性
		try {
			// The list is given before init; if init throws, the progress bar and load-more
			// listener are skipped, but reset and the first load below still run.
			loader.setListView(list);
			
			loader.init();
			
			//注册进度条
			View progressBar = findViewById(R.id.pb_appstore);
			loader.setProgressBar(progressBar);
			
			loader.setOnLoadMoreListener( new LoadMoreListener()  {
				
				@Override
				public void onLoadMore(int pageIndex) {
				
			 
					// The callback's page number is not passed on; loadApps starts the same kind
					// of task each time.
					loadApps();
				}
			});
			
		} catch (LoaderInitException e) {
			e.printStackTrace();
		}
		
		try {
			loader.reset();
		} catch (LoaderResetException e) {
			e.printStackTrace();
		}
		
		
		loadApps();
		
	}
	
	final void loadApps(){ 
		// Each call creates a new task, given this activity and an empty string.
		new AppLoadTask(AppStoreActivity.this, null).execute("");
	}
 
	
	public static AppListAdapter getAdapter(AppStoreActivity at){
		return at.adapter;
	}
	
	public static AppListLoader getLoader(AppStoreActivity at){
		return at.loader;
	}
	
	public static int getPageIndex(AppStoreActivity at){
		return at.pageIndex;
	}

	public static ArrayList<AppBean> parseAppsFrom(AppStoreActivity at , String json){
		return at.parseApps(json);
	}
	
	public static void setPageIndex(AppStoreActivity at , int pageIndex){
		at.pageIndex = pageIndex;
	}
	
	/**
	 * 从JSON中解析应用列表，解析出错时返回已解析的部分。
	 * @param json
	 * @return
	 */
	private ArrayList<AppBean> parseApps(String json)  {
		ArrayList<AppBean> apps = null; 
		try {
			JSONObject topContainer = new JSONObject(json);
			// Returns null if the text is not a JSON object or lacks a QueryResult array; an empty
			// array gives an empty list.
			JSONArray arr = topContainer.getJSONArray("QueryResult");
			apps = new ArrayList<AppBean>();
			
			for(int i = 0; i < arr.length(); i++){
				
				JSONObject appJson = (JSONObject)arr.opt(i);
				AppBean app = new AppBean();
				try{
					app.setId(appJson.getInt("id"));
					app.setName(appJson.getString("name"));
					app.setLogoUrl(appJson.getString("logoUrl"));
					app.setSize(appJson.getString("size"));
					app.setDownloadNum(appJson.getInt("downloadNum"));
					app.setShortIntroduction(appJson.getString("shortIntroduction"));
					app.setVersion(appJson.getString("version"));
					app.setDownloadUrl(appJson.getString("downloadUrl"));
					app.setVersionCode(appJson.getInt("versionCode"));
					app.setPackageName(appJson.getString("packageName"));
					app.setApkName(appJson.getString("apkName"));
					apps.add(app);
				}catch(JSONException e){
					e.printStackTrace();
					// A missing or mistyped field in any item stops the loop, so the items after
					// it are dropped too; a bad third item returns just the first two.
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return apps;
	}
	
}
