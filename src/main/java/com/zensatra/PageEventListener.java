/*
 * Handles two grid page events for the home screen. Event 0 snaps the pager to page param, moves
 * the indicator dot, and after 800 ms runs a PageSwitchTask built with this listener. Event 5 sets
 * the current page's slot at dragPosition to null in place and redraws that page. Other event
 * types are ignored.
 */
package com.zensatra;

import android.os.Handler;

import unnamed.HomeGridAdapter;
import unnamed.HomeGridState;
import unnamed.PageSwitchTask;

public class PageEventListener
{
    public final MainActivity_new activity;

    public PageEventListener(MainActivity_new activity)
    {
        this.activity = activity;
    }

    public void onPageEvent(int eventType, int param)
    {
        switch (eventType)
        {
        case 0:
        {
            MainActivity_new.getPagesLayout(activity).snapToScreen(param);
            MainActivity_new.setCurrentDot(activity, param);
            new Handler().postDelayed(new PageSwitchTask(this), 800L);
            break;
        }
        case 5:
        {
            this.activity.pageItems.get(HomeGridState.currentPage).add(HomeGridState.dragPosition, null);
            this.activity.pageItems.get(HomeGridState.currentPage).remove(HomeGridState.dragPosition + 1);
            ((HomeGridAdapter) this.activity.gridList.get(HomeGridState.currentPage).getAdapter()).notifyDataSetChanged();
        }
        }
    }
}
