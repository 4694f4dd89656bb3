/*
 * Keeps the page-indicator dots in step with the pager by passing each selected page index to
 * setCurrentDot.
 */
package com.zensatra;

public class PageChangeListener
{
    public final MainActivity_new activity;

    public PageChangeListener(MainActivity_new activity)
    {
        this.activity = activity;
    }

    public void onPageSelected(int selectedIndex)
    {
        MainActivity_new.setCurrentDot(activity, selectedIndex);
    }
}
