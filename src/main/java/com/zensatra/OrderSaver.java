/*
 * Writes the current tile order to the module preferences so the next start reloads it. The model
 * version is stored first, then each page's titles under string keys page×6+slot (page 1, slot 2
 * gives key "8"), committed synchronously.
 */
package com.zensatra;

import android.content.SharedPreferences;

import com.zensatra.os.NetAPP;

public class OrderSaver
{
    public final MainActivity_new activity;

    public OrderSaver(MainActivity_new activity)
    {
        this.activity = activity;
    }

    public void saveOrder()
    {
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
    }
}
