package unnamed;

import android.view.View;

import com.zensatra.WiFiShareFileSelectActivity;

/**
 * Moves the activity's view pager to the page index fixed at construction.
 */
public class TabClickListener implements View.OnClickListener{

	final WiFiShareFileSelectActivity activity;
	
	private  int pageIndex = 0;
	
	public TabClickListener(WiFiShareFileSelectActivity activity,int pageIndex){
		super();
		this.activity=activity;
		this.pageIndex=pageIndex;
	}
	
	public void onClick(View paramView)
    {
	  WiFiShareFileSelectActivity.getViewPager(activity).setCurrentItem(pageIndex);
    }
}
