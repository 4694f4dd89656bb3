package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;
import stubs.WifiLan;

/**
 * Protocol 1, spoken by older versions of the app: two phones running the app's own transfer code, B
 * receiving (127.0.0.1), A sending to B found by discovery (127.0.0.3); datagrams go over
 * {@link WifiLan}, files over loopback TCP. (Protocol 2, the screens and refusing: WiFiShareTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiShareTransferTest {
	private ShareController a, b;
	private final List<String> events = new ArrayList<String>();
	private Peer found;
	private FileEntry[] offered;

	@After
	public void tearDown() {
		a.shutdown();
		b.shutdown();
		WifiLan.stop();
	}

	@Test
	public void sendsTwoFilesWholeWithProtocol1() throws Exception {
		WifiLan.start();
		WifiLan.join("127.0.0.1");
		b = new ShareController();
		Activity screenB = Robolectric.setupActivity(Activity.class);
		b.startP2p(screenB, "PhoneB", null);
		b.startTransfer(screenB, new TransferCallback() {
			public boolean onSelect(Peer peer, FileEntry[] items) { offered = items; return true; }
			public void onItem(FileEntry item) { }
			public void onFinished() { events.add("B finished"); }
			public void onProgress(int code) { events.add("B " + code); }
		});
		WifiLan.join("127.0.0.3");
		a = new ShareController();
		a.startP2p(Robolectric.setupActivity(Activity.class), "PhoneA", new SearchListener() {
			public void onDevice(Peer peer) { found = peer; }
			public void onMessage(String message) { }
		});
		StandIns.await(() -> found != null && b.p2pWorker.getNeighborManager().getSender("127.0.0.3") != null);
		// each side has the other as an older phone
		found.version = 1;
		b.p2pWorker.getNeighborManager().getSender("127.0.0.3").version = 1;

		File dir = Files.createTempDirectory("dcim").toFile();
		File one = file(dir, "one.jpg", 300 * 1024 + 7), two = file(dir, "two.jpg", 70 * 1024);
		FileEntry[] items = { entry(one), entry(two) };
		a.startShare(Robolectric.setupActivity(Activity.class), new Peer[] { found }, items, new ReceiverCallback() {
			public void onItem(FileEntry item, Peer peer) { }
			public void onPeer(Peer peer) { events.add("A done"); }
			public void onCommand(int cmd, Peer peer) { events.add("A " + cmd); }
			public void onReset() { events.add("A reset"); }
		});
		StandIns.await(() -> offered != null);
		assertEquals(2, offered.length);
		b.startSearch();
		StandIns.await(() -> events.contains("B finished") && events.contains("A reset"));
		assertTrue(events.toString(), events.contains("A done"));
		for (File f : new File[] { one, two }) {
			File got = new File(ShareController.getCategoryDir(3), f.getName());
			assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(got.toPath()));
		}
	}

	private static FileEntry entry(File f) {
		FileEntry e = new FileEntry();
		e.name = f.getName();
		e.path = f.getPath();
		e.size = f.length();
		e.type = 3;
		return e;
	}

	private static File file(File dir, String name, int size) throws Exception {
		byte[] data = new byte[size];
		new Random(size).nextBytes(data);
		File f = new File(dir, name);
		Files.write(f.toPath(), data);
		return f;
	}
}
