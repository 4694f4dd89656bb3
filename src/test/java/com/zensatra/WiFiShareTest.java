package com.zensatra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.StandIns;
import stubs.WifiLan;
import unnamed.FileEntry;
import unnamed.HistoryDatabase;
import unnamed.HistoryEntry;
import unnamed.ItemManager;
import unnamed.Peer;
import unnamed.PeerManager;
import unnamed.ShareController;

/**
 * Two phones on one Wi-Fi: B waits on the receive screen (127.0.0.1), A picks files and sends them
 * to B, found by discovery (127.0.0.3). Each phone runs the app's own screens and transfer code.
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiShareTest {
	private WiFiShareFileReceiveActivity phoneB;
	private Activity senderScreen;

	@Before
	public void setUp() {
		// both phones are on the same Wi-Fi
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeWifi");
		shadowOf(info).setBSSID("00:11:22:33:44:55");
		shadowOf(wifi).setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiLan.start();
		WifiLan.join("127.0.0.1");
		phoneB = Robolectric.buildActivity(WiFiShareFileReceiveActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		if (WiFiShareFriendSelectActivity.friendSender != null) {
			WiFiShareFriendSelectActivity.friendSender.shutdown();
			WiFiShareFriendSelectActivity.friendSender = null;
		}
		if (phoneB != null) {
			phoneB.fileReceiver.shutdown();
		}
		WifiLan.stop();
		PeerManager.getInstance().clearAll();
		ItemManager.getInstance().clearSent();
	}

	@Test
	public void picksTwoFilesSendsThemToTheFriendFoundAndBothHistoriesListThem() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = new File(ShareController.getRootShareDir());
		File one = file(root, "one.jpg", 300 * 1024 + 7), two = file(root, "two.jpg", 70 * 1024);
		SdFileBrowserActivity browser = Robolectric.buildActivity(SdFileBrowserActivity.class).setup().get();
		StandIns.await(() -> browser.getListAdapter() != null);
		browser.findViewById(R.id.select_all_check).performClick();
		browser.findViewById(R.id.share_button).performClick();
		sendTo(shadowOf(browser).getNextStartedActivity());

		clickDialogButton(R.id.button_upgrade);
		TextView status = (TextView) phoneB.findViewById(R.id.header_text_view);
		StandIns.await(() -> "接收完成".contentEquals(status.getText()));
		StandIns.await(() -> ((TextView) senderScreen.findViewById(R.id.share_file_send_status)).getText().toString().endsWith("完成"));
		for (File f : new File[] { one, two }) {
			File got = new File(ShareController.getCategoryDir(3), f.getName());
			assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(got.toPath()));
		}

		WiFiShareHistoryActivity history = Robolectric.buildActivity(WiFiShareHistoryActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (int list : new int[] { R.id.sent_file_list, R.id.received_file_list }) {
			List<String> names = new ArrayList<String>();
			Adapter rows = ((ListView) history.findViewById(list)).getAdapter();
			for (int i = 0; i < rows.getCount(); i++) {
				HistoryEntry row = (HistoryEntry) rows.getItem(i);
				if (row.getType() == 1) {
					names.add(row.getFile().name);
				}
			}
			assertTrue(names.toString(), names.containsAll(Arrays.asList("one.jpg", "two.jpg")));
		}
		// the sent page's totals count as shared files, not as received ones
		String totals = ((TextView) history.findViewById(R.id.dataSavingsTextViewSem)).getText().toString();
		assertFalse(totals, totals.contains("分享文件0个"));

		// emptying the sent page (the first) keeps what was received
		ViewGroup titleBar = (ViewGroup) StandIns.find(history.findViewById(android.R.id.content), Button.class).getParent();
		titleBar.getChildAt(titleBar.getChildCount() - 1).performClick(); // 清空
		clickDialogButton(R.id.button_upgrade);
		HistoryDatabase db = HistoryDatabase.getInstance(NetAPP.getInstance());
		assertTrue(db.queryByType("type_send").isEmpty());
		assertFalse(db.queryByType("type_receive").isEmpty());
	}

	@Test
	public void refusingOnTheReceivingSideEndsTheTransferOnBothSides() throws Exception {
		ItemManager.getInstance().clearSent();
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(file(Files.createTempDirectory("dcim").toFile(), "shared.jpg", 5000)));
		share.setClass(phoneB, WiFiShareFriendSelectActivity.class);
		sendTo(share);

		clickDialogButton(R.id.button_cancel);
		TextView status = (TextView) senderScreen.findViewById(R.id.share_file_send_status);
		StandIns.await(() -> "对方拒绝接收文件".contentEquals(status.getText()));
		assertTrue(senderScreen.isFinishing());
		// B waits for the next sender again
		assertEquals(android.view.View.VISIBLE, phoneB.findViewById(R.id.layout_receive_waiting).getVisibility());
	}

	@Test
	public void aFileSharedFromAnotherAppGoesTheSameWay() throws Exception {
		File shared = file(Files.createTempDirectory("dcim").toFile(), "shared photo.jpg", 9000);
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(shared));
		share.setClass(phoneB, WiFiShareFriendSelectActivity.class);
		sendTo(share);

		clickDialogButton(R.id.button_upgrade);
		TextView status = (TextView) phoneB.findViewById(R.id.header_text_view);
		StandIns.await(() -> "接收完成".contentEquals(status.getText()));
		assertArrayEquals(Files.readAllBytes(shared.toPath()),
				Files.readAllBytes(new File(ShareController.getCategoryDir(3), shared.getName()).toPath()));
	}

	@Test
	public void sharedTextStillOpensTheFriendList() {
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello");
		share.setClass(phoneB, WiFiShareFriendSelectActivity.class);
		WifiLan.join("127.0.0.3");
		Activity friends = Robolectric.buildActivity(WiFiShareFriendSelectActivity.class, share).setup().get();
		assertFalse(friends.isFinishing());
	}

	@Test
	public void exactlyOneFullBatchOfFilesIsStillSent() {
		for (int i = 0; i < 150; i++) {
			FileEntry e = new FileEntry();
			e.name = "f" + i + ".jpg";
			e.path = "/sdcard/DCIM/" + e.name;
			ItemManager.getInstance().addSent(e);
		}
		WifiLan.join("127.0.0.3");
		WiFiShareFriendSelectActivity.friendSender = new ShareController();
		WiFiShareFriendSelectActivity.friendSender.startP2p(phoneB, "PhoneA", null);
		PeerManager.getInstance().selectPeer(new Peer("PhoneB", "127.0.0.1", null, null, 2, null));
		Activity send = Robolectric.buildActivity(WiFiShareFileSendActivity.class).setup().get();
		assertFalse(send.isFinishing());
	}

	/** Phone A opens the friend list with this intent, waits for B to be found, taps it and sends. */
	private void sendTo(Intent friendIntent) {
		WifiLan.join("127.0.0.3");
		WiFiShareFriendSelectActivity friends = Robolectric.buildActivity(WiFiShareFriendSelectActivity.class,
				friendIntent).setup().get();
		ListView list = (ListView) friends.findViewById(R.id.friendsListViewSft);
		StandIns.await(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		senderScreen = Robolectric.buildActivity(WiFiShareFileSendActivity.class,
				shadowOf(friends).getNextStartedActivity()).setup().get();
	}

	private void clickDialogButton(int id) {
		StandIns.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
	}

	private static File file(File dir, String name, int size) throws Exception {
		dir.mkdirs();
		byte[] data = new byte[size];
		new Random(size).nextBytes(data);
		File f = new File(dir, name);
		Files.write(f.toPath(), data);
		return f;
	}
}
