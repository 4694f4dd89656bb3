/*
 * Shows a grid of images and applies the one the user picks. In router mode the picked image id is
 * saved under the current BSSID; otherwise the picked icon name is written to a device and an
 * ImageScanTask runs. The ROUTER extra chooses which pair of AppUtil arrays backs the grid, and
 * ImageGridAdapter reads them back through getImageIds and getImageLabels. After any pick the
 * activity goes back.
 */
package com.zensatra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.zensatra.ui.main.BaseActivity;

import unnamed.DeviceManager;
import unnamed.AppUtil;
import unnamed.ImageGridAdapter;
import unnamed.ImageScanTask;
import unnamed.ScanManager;

public class ImageGridActivity extends BaseActivity {

    private String[] imageIds;
    private String[] imageLabels;

    /**
     * Value of the ISPROHIBIT extra: NO makes a pick update the current device, and any other
     * value updates the last device.
     */
    String prohibitFlag = null;
    private ImageScanTask loadTask = null;
    boolean fromRouter = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_grid_image_option);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        this.prohibitFlag = b.getString("ISPROHIBIT");
        String img = b.getString("ROUTER");
        // Only the exact string YES selects the router logos and brand names; a missing or
        // different value selects the device icons and type names.
        if (img != null && "YES".equals(img)) {
            fromRouter = true;
            this.imageIds = AppUtil.routerLogoUris;
            this.imageLabels = AppUtil.routerBrandNames;
        } else {
            fromRouter = false;
            this.imageIds = AppUtil.routerIconUris;
            this.imageLabels = AppUtil.deviceTypeNames;
        }

        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(new ImageGridAdapter(this));
        gridview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The text after the last slash of the grid entry is taken as a numeric resource
                // id, so it must parse as an int.
                String imageUid = getImageIds(ImageGridActivity.this)[position].substring(getImageIds(ImageGridActivity.this)[position].lastIndexOf("/") + 1);
                int resId = Integer.valueOf(imageUid);
                // The resource string is treated as a file path and cut down to its base name
                // without extension, e.g. a/b/icon.png gives icon; it must contain a dot, or
                // substring throws.
                String iconName = getResources().getString(resId);
                iconName = iconName.substring(iconName.lastIndexOf("/") + 1);
                iconName = iconName.substring(0, iconName.lastIndexOf("."));

                if (fromRouter) {
                    String bssid = ScanManager.getBssid();
                    if (bssid != null) {
                        // Stores the chosen image id under the current BSSID in the routerimage
                        // preferences; with no BSSID nothing is saved.
                        SharedPreferences sp = getSharedPreferences("routerimage", Context.MODE_PRIVATE);
                        sp.edit().putString(bssid, imageUid).commit();
                    }
                } else {
                    if (prohibitFlag.equals("NO")) {
                        if (DeviceManager.getInstance().getCurrentDevice() != null) {
                            DeviceManager.getInstance().getCurrentDevice().setVersion(iconName);
                        }
                    } else {
                        if (DeviceManager.getInstance().getLastDevice() != null) {
                            DeviceManager.getInstance().getLastDevice().setVersion(iconName);
                        }
                    }
                    // loadImages runs while holding the lock on the ScanManager instance, although
                    // the task it starts runs asynchronously.
                    synchronized (ScanManager.getInstance()) {
                        loadImages();
                    }
                }
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    final void loadImages() {
        loadTask = new ImageScanTask(ImageGridActivity.this);
        loadTask.execute();
    }

    /**
     * These static accessors give the adapter the arrays chosen in onCreate.
     */
    public static String[] getImageIds(ImageGridActivity activity) {
        return activity.imageIds;
    }

    public static String[] getImageLabels(ImageGridActivity activity) {
        return activity.imageLabels;
    }
}
