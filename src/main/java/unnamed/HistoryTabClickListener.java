/*
 * Turns a tap on a history tab into a page change. Each instance holds one fixed page index and
 * moves the activity's pager to it. If the page actually changes, the pager's page-change
 * listeners then run.
 */
package unnamed;

import android.view.View;

import com.zensatra.WiFiShareHistoryActivity;

public class HistoryTabClickListener implements View.OnClickListener{

	final WiFiShareHistoryActivity activity;
	
	private  int pageIndex = 0;
	
	public HistoryTabClickListener(WiFiShareHistoryActivity activity,int pageIndex){
		super();
		this.activity=activity;
		this.pageIndex=pageIndex;
	}
	
	public void onClick(View view)
    {
	  WiFiShareHistoryActivity.getPager(activity).setCurrentItem(pageIndex);
    }
}
