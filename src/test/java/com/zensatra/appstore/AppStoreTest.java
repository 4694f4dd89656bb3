package com.zensatra.appstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.zensatra.R;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import stubs.AppStoreService;
import stubs.StandIns;
import unnamed.AppItem;
import unnamed.DownloadTask;

/** The store lists the server's apps, and an app's APK downloads whole. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

	@Before
	public void setUp() {
		StandIns.start();
		AppStoreService.add(7, "Speed Booster", "com.example.booster", "booster.apk");
		AppStoreService.add(8, "Guest Wi-Fi", "com.example.guest", "guest.apk");
	}

	@Test
	public void storeListsTheAppsAndAnApkDownloads() throws Exception {
		AppStoreActivity store = Robolectric.setupActivity(AppStoreActivity.class);
		ListView list = (ListView) store.findViewById(R.id.lv_appstore);
		StandIns.waitFor(() -> AppStoreActivity.getAdapter(store).getCount() == 2);
		assertEquals("Speed Booster", AppStoreActivity.getAdapter(store).getItem(0).getTitle());
		assertEquals(3, list.getAdapter().getCount()); // the header row and the two apps

		AppItem app = AppStoreActivity.getAdapter(store).getItem(1);
		List<Integer> done = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				done.add(msg.what);
			}
		};
		String dir = store.getFilesDir() + "/";
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000); // free space
		new DownloadTask(handler, app, 1, dir).startDownload();
		StandIns.waitFor(() -> done.contains(2) || done.contains(3) || done.contains(9));
		assertEquals(Integer.valueOf(2), done.get(done.size() - 1));
		byte[] expected = new URL("http://hnkeeper.example/appstore/file/guest.apk").openStream().readAllBytes();
		assertArrayEquals(expected, Files.readAllBytes(new File(dir + "guest.apk").toPath()));
	}
}
