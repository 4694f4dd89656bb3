package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.WifiLan;

/**
 * Two phones running the app's own transfer code: B receives (127.0.0.1), A finds B by discovery and
 * sends to it (127.0.0.3); datagrams go over {@link WifiLan}, files over loopback TCP.
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiShareTransferTest {
	private ShareController a, b;
	private final List<String> events = new ArrayList<String>();
	private Peer found;
	private FileEntry[] offered;

	@Before
	public void setUp() {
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
		waitFor(() -> found != null);
	}

	@After
	public void tearDown() {
		a.shutdown();
		b.shutdown();
		WifiLan.stop();
	}

	@Test
	public void sendsTwoFilesWholeWithProtocol2() throws Exception {
		assertEquals("127.0.0.1", found.id);
		assertEquals(2, found.version);
		sendTwoFilesAndCompare();
	}

	@Test
	public void sendsTwoFilesWholeWithProtocol1() throws Exception {
		// an older phone announces protocol 1 on both sides
		a.p2pWorker.getNeighborManager().getReceiver("127.0.0.1").version = 1;
		waitFor(() -> b.p2pWorker.getNeighborManager().getSender("127.0.0.3") != null);
		b.p2pWorker.getNeighborManager().getSender("127.0.0.3").version = 1;
		sendTwoFilesAndCompare();
	}

	@Test
	public void refusingEndsTheTransferOnBothSides() throws Exception {
		share(file("a.jpg", 1000), file("b.jpg", 2000));
		waitFor(() -> offered != null);
		b.stopSearch();
		waitFor(() -> events.contains("A reset"));
		assertTrue(events.contains("A command 1010"));
		// B no longer holds a receiver: the next offer reaches its screen again
		offered = null;
		share(file("c.jpg", 10));
		waitFor(() -> offered != null);
	}

	private void sendTwoFilesAndCompare() throws Exception {
		File one = file("one.jpg", 300 * 1024 + 7), two = file("two.jpg", 70 * 1024);
		share(one, two);
		waitFor(() -> offered != null);
		assertEquals(2, offered.length);
		b.startSearch();
		waitFor(() -> events.contains("B finished") && events.contains("A reset"));
		assertTrue(events.toString(), events.contains("A done"));
		for (File f : new File[] { one, two }) {
			File got = new File(ShareController.getCategoryDir(3), f.getName());
			assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(got.toPath()));
		}
	}

	private void share(File... files) {
		FileEntry[] items = new FileEntry[files.length];
		for (int i = 0; i < files.length; i++) {
			items[i] = new FileEntry();
			items[i].name = files[i].getName();
			items[i].path = files[i].getPath();
			items[i].size = files[i].length();
			items[i].type = 3;
		}
		a.startShare(Robolectric.setupActivity(Activity.class), new Peer[] { found }, items, new ReceiverCallback() {
			public void onItem(FileEntry item, Peer peer) { }
			public void onPeer(Peer peer) { events.add("A done"); }
			public void onCommand(int cmd, Peer peer) { events.add("A command " + cmd); }
			public void onReset() { events.add("A reset"); }
		});
	}

	private static File file(String name, int size) throws Exception {
		byte[] data = new byte[size];
		new Random(size).nextBytes(data);
		File dir = Files.createTempDirectory("dcim").toFile();
		File f = new File(dir, name);
		Files.write(f.toPath(), data);
		return f;
	}

	private static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
