/*
 * Two-tab version of the page-selection colouring. Position 0 is the send tab and position 1 the
 * receive tab. On selection, the chosen tab gets the active colours. The other tab is set to the
 * inactive colours only if the activity's current tab was that other one. The new position is then
 * stored as the current tab.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.zensatra.WiFiShareHistoryActivity;

public class HistoryPageListener implements ViewPager.OnPageChangeListener{
	
	final WiFiShareHistoryActivity activity;
	
	public HistoryPageListener(WiFiShareHistoryActivity activity){
		super();
		this.activity=activity;
	}

	@Override
	public void onPageSelected(int position)
    {
        switch (position)
        {
        case 0:
        	WiFiShareHistoryActivity.getSendTabView(activity).setBackgroundColor(WiFiShareHistoryActivity.getActiveBgColor(activity));
        	WiFiShareHistoryActivity.getSendTabView(activity).setTextColor(WiFiShareHistoryActivity.getActiveTextColor(activity));
            // Moving from page 1 to page 0 dims the receive tab. If the current tab was already 0,
            // nothing is dimmed and the send tab keeps its colours.
            if (WiFiShareHistoryActivity.getCurrentTab(activity) == 1)
            {
            	WiFiShareHistoryActivity.getReceiveTabView(activity).setBackgroundColor(WiFiShareHistoryActivity.getInactiveBgColor(activity));
            	WiFiShareHistoryActivity.getReceiveTabView(activity).setTextColor(WiFiShareHistoryActivity.getInactiveTextColor(activity));
            }
            break;
        case 1:
        	WiFiShareHistoryActivity.getReceiveTabView(activity).setBackgroundColor(WiFiShareHistoryActivity.getActiveBgColor(activity));
        	WiFiShareHistoryActivity.getReceiveTabView(activity).setTextColor(WiFiShareHistoryActivity.getActiveTextColor(activity));
            if (WiFiShareHistoryActivity.getCurrentTab(activity) == 0)
            {
            	WiFiShareHistoryActivity.getSendTabView(activity).setBackgroundColor(WiFiShareHistoryActivity.getInactiveBgColor(activity));
            	WiFiShareHistoryActivity.getSendTabView(activity).setTextColor(WiFiShareHistoryActivity.getInactiveTextColor(activity));
            }
            break;
        }
        
        // This must follow the switch, since both branches read the old current tab. A position
        // other than 0 or 1 changes no colours but is still stored.
        WiFiShareHistoryActivity.setCurrentTab(activity,position);
    }
	
	/**
	 * Scroll progress and scroll state are ignored; only a finished selection recolours the tabs.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

	@Override
	public void onPageScrollStateChanged(int state)
    {
    }

}
