/*
 * Swaps one home-grid tile between two pages and saves the new layout. The tile at sourcePosition
 * on page currentPage − offset trades places with the tile at oldPosition on the current page.
 * Every page's titles are then written to the module preferences under keys page×6+slot, together
 * with the current model version. Both pages' adapters are then told to redraw.
 */
package com.zensatra;

import android.content.SharedPreferences;

import com.zensatra.os.NetAPP;

import unnamed.HomeGridAdapter;
import unnamed.HomeGridState;

public class ItemSwapListener
{
    public final MainActivity_new activity;

    public ItemSwapListener(MainActivity_new activity)
    {
        this.activity = activity;
    }

    public void onItemSwap(int sourcePosition, int oldPosition, int offset)
    {
        // Each add-then-remove(index + 1) pair overwrites one slot in place, so both lists keep
        // six entries; e.g. currentPage 1 with offset 1 swaps a slot of page 0 with a slot of page
        // 1.
        String tmp = this.activity.pageItems.get(HomeGridState.currentPage - offset).get(sourcePosition);
        this.activity.pageItems.get(HomeGridState.currentPage - offset).add(sourcePosition, this.activity.pageItems.get(HomeGridState.currentPage).get(oldPosition));
        this.activity.pageItems.get(HomeGridState.currentPage - offset).remove(sourcePosition + 1);
        this.activity.pageItems.get(HomeGridState.currentPage).add(oldPosition, tmp);
        this.activity.pageItems.get(HomeGridState.currentPage).remove(oldPosition + 1);
        SharedPreferences.Editor editor = MainActivity_new.getModelPrefs(this.activity).edit();
        editor.putInt("model_version", NetAPP.modelVersion);
        for (int i = 0; i < this.activity.pageItems.size(); i++)
        {
            for (int j = 0; j < this.activity.pageItems.get(i).size(); j++)
            {
                editor.putString((i * 6 + j) + "", this.activity.pageItems.get(i).get(j));
            }
        }
        editor.commit();
        ((HomeGridAdapter) this.activity.gridList.get(HomeGridState.currentPage - offset).getAdapter()).notifyDataSetChanged();
        ((HomeGridAdapter) this.activity.gridList.get(HomeGridState.currentPage).getAdapter()).notifyDataSetChanged();
    }
}
