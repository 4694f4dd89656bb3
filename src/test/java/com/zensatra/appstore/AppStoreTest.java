package com.zensatra.appstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zensatra.R;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubs.AppStoreService;
import stubs.StandIns;

/** The store lists the server's apps, a row's download is counted and downloads whole, and the details show the app's images. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {
	AppStoreActivity store;
	ListView list;

	@Before
	public void setUp() {
		StandIns.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the SD card
		AppStoreService.add(7, "Speed Booster", "com.example.booster", "booster.apk", "Speeds up games and video.");
		AppStoreService.add(8, "Guest Wi-Fi", "com.example.guest", "guest.apk", "A second Wi-Fi for your guests.");
		store = Robolectric.setupActivity(AppStoreActivity.class);
		list = (ListView) store.findViewById(R.id.lv_appstore);
		StandIns.waitFor(() -> AppStoreActivity.getAdapter(store).getCount() == 2);
	}

	@Test
	public void storeListsTheAppsAndARowsDownloadIsCountedAndArrivesWhole() throws Exception {
		assertEquals("Speed Booster", AppStoreActivity.getAdapter(store).getItem(0).getTitle());
		assertEquals(3, list.getAdapter().getCount()); // the header row and the two apps

		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000); // free space
		View row = AppStoreActivity.getAdapter(store).getView(1, null, list);
		row.findViewById(R.id.appstore_item_button_download).performClick();
		StandIns.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()) && AppStoreService.downloads(8) == 1);
		assertEquals(1, AppStoreService.downloads(8));
		assertEquals(0, AppStoreService.downloads(7));
		byte[] expected = new URL("http://hnkeeper.example/appstore/file/guest.apk").openStream().readAllBytes();
		File apk = new File(Environment.getExternalStorageDirectory(), "homenet/app/guest.apk");
		assertArrayEquals(expected, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void detailsShowTheLogoAndTheScreenshotsOpenInTheViewer() {
		list.performItemClick(null, 1, 0); // the first app, under the header
		AppDetailsActivity details = StandIns.next(store, AppDetailsActivity.class);
		TextView intro = (TextView) details.findViewById(R.id.appdetial_introduction);
		ImageView logo = (ImageView) details.findViewById(R.id.appdetial_icon);
		ImageView shot2 = (ImageView) details.findViewById(R.id.appdetial_screenshot2);
		StandIns.await(() -> shot2.getDrawable() != null
				&& ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 48); // not the 24-pixel placeholder
		assertEquals("Speeds up games and video.", intro.getText().toString());
		assertEquals(200, ((BitmapDrawable) shot2.getDrawable()).getBitmap().getHeight());

		shot2.performClick();
		Intent open = shadowOf(details).getNextStartedActivity();
		assertEquals(ViewPagerActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<ViewPagerActivity> viewer = Robolectric.buildActivity(ViewPagerActivity.class, open).setup();
		assertEquals(2, ViewPagerActivity.bitmaps.size());
		assertEquals(1, ((ViewPager) viewer.get().findViewById(R.id.vp_viewpager)).getCurrentItem());
		viewer.recreate(); // turned: the screen is made again with its screenshots
		assertEquals(2, ViewPagerActivity.bitmaps.size());
	}
}
