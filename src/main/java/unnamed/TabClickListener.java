/*
 * Moves a pager to a fixed page when a tab is tapped, for either a file-select activity or a vote
 * activity. Each constructor sets exactly one of the two activity fields.
 */
package unnamed;

import android.view.View;

import com.zensatra.WiFiShareFileSelectActivity;
import com.zensatra.vote.VoteActivity;

public class TabClickListener implements View.OnClickListener{

	final WiFiShareFileSelectActivity activity;
	
	private  int pageIndex = 0;

	private VoteActivity voteActivity;
	
	public TabClickListener(WiFiShareFileSelectActivity activity,int pageIndex){
		super();
		this.activity=activity;
		this.pageIndex=pageIndex;
	}
	
	/**
	 * This constructor leaves the file-select activity null. onClick uses the vote activity's
	 * pager whenever voteActivity is non-null, so the null activity is never read.
	 */
	public TabClickListener(VoteActivity activity, int pageIndex) {
		this.activity = null;
		this.voteActivity = activity;
		this.pageIndex = pageIndex;
	}

	public void onClick(View view)
    {
	  (voteActivity != null ? VoteActivity.getPager(voteActivity) : WiFiShareFileSelectActivity.getViewPager(activity)).setCurrentItem(pageIndex);
    }
}
