/*
 * Keeps four tab header views in step with a ViewPager. When a page is selected, the tab for that
 * page gets the selected background and text colours. The tab of the page that was selected before
 * is set back to the unselected background and dim text colour. The new position is then stored as
 * the activity's page index. That index, read and written through static accessors on the
 * activity, is the only state shared with the rest of the screen. It must still hold the
 * previously highlighted page when onPageSelected runs, or the old tab keeps its highlight.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.zensatra.WiFiShareFileSelectActivity;

public class FileSelectPageListener implements ViewPager.OnPageChangeListener{

	/**
	 * Host activity, fixed at construction. Its tab views, colours and page index are reached only
	 * through its static accessors.
	 */
	final  WiFiShareFileSelectActivity activity;
	
	public FileSelectPageListener(WiFiShareFileSelectActivity activity){
		super();
		this.activity=activity;
	}

	/**
	 * Scroll state needs no handling here; only a completed page selection changes tab colours.
	 */
	@Override
	public void onPageScrollStateChanged(int state)
	{
	
	}
	
	/**
	 * Colours do not follow a drag in progress, so the old tab stays highlighted until the pager
	 * reports a new selection.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	    
	}
	
	@Override
	public void onPageSelected(int position)
	{
	    // Each case highlights its own tab first, then dims whichever of the other three the
	    // stored index points to.
	    switch (position)
	    {
	    // A position outside 0 to 3 changes no colours but is still stored below. For example,
	    // after position 4 the next selection of page 0 finds no branch matching 4, so no tab is
	    // dimmed.
	    default:
	      break;
	    case 0:
	    	WiFiShareFileSelectActivity.getTabView0(activity).setBackgroundColor(WiFiShareFileSelectActivity.getSelectedBgColor(activity));
	    	WiFiShareFileSelectActivity.getTabView0(activity).setTextColor(WiFiShareFileSelectActivity.getTabTextColor(activity));
	    	
		    // Only the previous tab is dimmed. Moving from page 2 to page 0 highlights tab 0 and
		    // dims tab 2. If the stored index already equals the new position, no branch matches
		    // and the tab simply keeps its selected colours.
		    if (WiFiShareFileSelectActivity.getPageIndex(activity) == 1)
		    {
		    	WiFiShareFileSelectActivity.getTabView1(activity).setBackgroundColor(WiFiShareFileSelectActivity.getUnselectedBgColor(activity));
		        WiFiShareFileSelectActivity.getTabView1(activity).setTextColor(WiFiShareFileSelectActivity.getDimTextColor(activity));
		     }else if(WiFiShareFileSelectActivity.getPageIndex(activity) == 2){
		    	
		    	WiFiShareFileSelectActivity.getTabView2(activity).setBackgroundColor(WiFiShareFileSelectActivity.getUnselectedBgColor(activity));
		        WiFiShareFileSelectActivity.getTabView2(activity).setTextColor(WiFiShareFileSelectActivity.getDimTextColor(activity));
		     }else if(WiFiShareFileSelectActivity.getPageIndex(activity) == 3){
		    	 
		    	WiFiShareFileSelectActivity.getTabView3(activity).setBackgroundColor(WiFiShareFileSelectActivity.getUnselectedBgColor(activity));
		        WiFiShareFileSelectActivity.getTabView3(activity).setTextColor(WiFiShareFileSelectActivity.getDimTextColor(activity));
		     }
		     break;
	    case 1:
	    	WiFiShareFileSelectActivity.getTabView1(activity).setBackgroundColor(WiFiShareFileSelectActivity.getSelectedBgColor(activity));
	    	WiFiShareFileSelectActivity.getTabView1(activity).setTextColor(WiFiShareFileSelectActivity.getTabTextColor(activity));
	     
		    if (WiFiShareFileSelectActivity.getPageIndex(activity) == 0)
		    {
		    	WiFiShareFileSelectActivity.getTabView0(activity).setBackgroundColor(WiFiShareFileSelectActivity.getUnselectedBgColor(activity));
		    	WiFiShareFileSelectActivity.getTabView0(activity).setTextColor(WiFiShareFileSelectActivity.getDimTextColor(activity));
		     }else if(WiFiShareFileSelectActivity.getPageIndex(activity) == 2){
		    	
		    	WiFiShareFileSelectActivity.getTabView2(activity).setBackgroundColor(WiFiShareFileSelectActivity.getUnselectedBgColor(activity));
		        WiFiShareFileSelectActivity.getTabView2(activity).setTextColor(WiFiShareFileSelectActivity.getDimTextColor(activity));
		     }else if(WiFiShareFileSelectActivity.getPageIndex(activity) == 3){
		    	 
		    	WiFiShareFileSelectActivity.getTabView3(activity).setBackgroundColor(WiFiShareFileSelectActivity.getUnselectedBgColor(activity));
		        WiFiShareFileSelectActivity.getTabView3(activity).setTextColor(WiFiShareFileSelectActivity.getDimTextColor(activity));
		     }
		    break;
	    case 2:
	    	WiFiShareFileSelectActivity.getTabView2(activity).setBackgroundColor(WiFiShareFileSelectActivity.getSelectedBgColor(activity));
	    	WiFiShareFileSelectActivity.getTabView2(activity).setTextColor(WiFiShareFileSelectActivity.getTabTextColor(activity));
	     
		    if (WiFiShareFileSelectActivity.getPageIndex(activity) == 0)
		    {
		    	WiFiShareFileSelectActivity.getTabView0(activity).setBackgroundColor(WiFiShareFileSelectActivity.getUnselectedBgColor(activity));
		    	WiFiShareFileSelectActivity.getTabView0(activity).setTextColor(WiFiShareFileSelectActivity.getDimTextColor(activity));
		     }else if(WiFiShareFileSelectActivity.getPageIndex(activity) == 1){
		    	
		    	WiFiShareFileSelectActivity.getTabView1(activity).setBackgroundColor(WiFiShareFileSelectActivity.getUnselectedBgColor(activity));
		        WiFiShareFileSelectActivity.getTabView1(activity).setTextColor(WiFiShareFileSelectActivity.getDimTextColor(activity));
		     }else if(WiFiShareFileSelectActivity.getPageIndex(activity) == 3){
		    	 
		    	WiFiShareFileSelectActivity.getTabView3(activity).setBackgroundColor(WiFiShareFileSelectActivity.getUnselectedBgColor(activity));
		        WiFiShareFileSelectActivity.getTabView3(activity).setTextColor(WiFiShareFileSelectActivity.getDimTextColor(activity));
		     }
		     break;
	    case 3:
	    	WiFiShareFileSelectActivity.getTabView3(activity).setBackgroundColor(WiFiShareFileSelectActivity.getSelectedBgColor(activity));
	    	WiFiShareFileSelectActivity.getTabView3(activity).setTextColor(WiFiShareFileSelectActivity.getTabTextColor(activity));
	     
		    if (WiFiShareFileSelectActivity.getPageIndex(activity) == 0)
		    {
		    	WiFiShareFileSelectActivity.getTabView0(activity).setBackgroundColor(WiFiShareFileSelectActivity.getUnselectedBgColor(activity));
		    	WiFiShareFileSelectActivity.getTabView0(activity).setTextColor(WiFiShareFileSelectActivity.getDimTextColor(activity));
		     }else if(WiFiShareFileSelectActivity.getPageIndex(activity) == 1){
		    	
		    	WiFiShareFileSelectActivity.getTabView1(activity).setBackgroundColor(WiFiShareFileSelectActivity.getUnselectedBgColor(activity));
		        WiFiShareFileSelectActivity.getTabView1(activity).setTextColor(WiFiShareFileSelectActivity.getDimTextColor(activity));
		     }else if(WiFiShareFileSelectActivity.getPageIndex(activity) == 2){
		    	 
		    	WiFiShareFileSelectActivity.getTabView2(activity).setBackgroundColor(WiFiShareFileSelectActivity.getUnselectedBgColor(activity));
		        WiFiShareFileSelectActivity.getTabView2(activity).setTextColor(WiFiShareFileSelectActivity.getDimTextColor(activity));
		     }
		     break;
	    }
	   
	    // This must come after the switch, because every branch above reads the old index. Storing
	    // the position first would make each comparison see the new page, and no tab would ever be
	    // dimmed.
	    WiFiShareFileSelectActivity.setPageIndex(activity,position);
	}

}
