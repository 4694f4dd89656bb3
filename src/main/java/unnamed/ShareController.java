/*
 * Connects a background P2P worker with up to three screens: transfer, share and search. startP2p
 * must run first: it starts a looper thread, takes that thread's P2PHandler as p2pWorker and hands
 * this controller to it. After that, the start, stop, cancel and send methods post numbered
 * commands to the worker. Results come back as messages on mainHandler, which runs on the main
 * looper. It forwards each code to the matching listener only while that screen's activity can
 * still be reached through its weak reference. getCategoryDir and getRootShareDir build share
 * folder paths under the app's share root.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zensatra.os.NetAPP;

import java.io.File;
import java.lang.ref.WeakReference;

public class ShareController {
	/**
	 * Runs on the main thread. Codes 50, 54, 55 and 57 go to transferCallback; 2, 4, 5, 6 and 8 go
	 * to shareListener; 101 and 102 go to searchListener; any other code goes to the base Handler.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 50:
				if (isTransferActive()) {
					if (transferCallback != null) {
						PeerItems p = (PeerItems) msg.obj;
						transferCallback.onSelect(p.peer, p.items);
					}
				}
				break;
			case 54:
				if (isTransferActive()) {
					if (transferCallback != null) {
						FileEntry entry = (FileEntry) msg.obj;
						transferCallback.onItem(entry);
					}
				} else {
					// Once the transfer screen is gone, an incoming item or a finish tells the
					// worker to cancel instead of dropping the message.
					cancelTransfer();
				}
				break;
			case 55:
				if (isTransferActive()) {
					if (transferCallback != null) {
						transferCallback.onFinished();
					}
				} else {
					cancelTransfer();
				}
				break;
			case 57:
				if (isTransferActive()) {
					if (transferCallback != null) {
						transferCallback.onProgress(msg.arg1);
					}
				}
				break;

			case 5:
				if (isShareActive()) {
					if (shareListener != null) {
						Peer peer = (Peer) msg.obj;
						shareListener.onPeer(peer);
					}
				} else {
					// With no live share screen, a peer that arrives is answered directly by
					// sending the file to it through command 7.
					Peer peer = (Peer) msg.obj;
					sendFile(peer);
				}
				break;
			case 4:
				if (isShareActive()) {
					if (shareListener != null) {
						PeerData data = (PeerData) msg.obj;
						shareListener.onItem((FileEntry) data.data, data.peer);
					}
				} else {
					PeerData data = (PeerData) msg.obj;
					sendFile(data.peer);
				}
				break;
			case 8:
				if (isShareActive()) {
					PeerState peerState = (PeerState) msg.obj;
					if (shareListener != null) {
						shareListener.onCommand(peerState.state, peerState.peer);
					}
				}
				break;
			case 6:
				if (isShareActive()) {
					if (shareListener != null) {
						shareListener.onReset();
					}
				}
				break;
			case 2:
				PeerState peerState = (PeerState) msg.obj;
				if (isShareActive()) {
					if (shareListener != null) {
						shareListener.onCommand(peerState.state, peerState.peer);
					}
				}
				break;
			case 101:
				if (isP2pActive()) {
					if (searchListener != null) {
						Peer peer = (Peer) msg.obj;
						searchListener.onDevice(peer);
					}
				}
				break;
			case 102:
				if (isP2pActive()) {
					if (searchListener != null) {
						String error = (String) msg.obj;
						searchListener.onMessage(error);
					}
				}
				break;
			default:
				super.handleMessage(msg);
				return;
			}
		}
	};
	TransferCallback transferCallback;
	SearchListener searchListener;
	ReceiverCallback shareListener;
	LooperThread p2pThread;
	P2PHandler p2pWorker;
	private String sharePath = "";
	/**
	 * Weak references let the activities be collected; a null or cleared reference makes the
	 * matching is...Active check return false.
	 */
	private WeakReference<Activity> transferActivity = null;
	private WeakReference<Activity> shareActivity = null;;
	private WeakReference<Activity> p2pActivity = null;

	@SuppressLint("HandlerLeak")
	public ShareController() {

	};

	public String getSharePath() {
		return sharePath;
	}

	public Handler getMainHandler() {
		return mainHandler;
	}

	public void startP2p(Activity a, String sharePath, SearchListener listener) {
		if (a != null)
			this.p2pActivity = new WeakReference<Activity>(a);
		this.sharePath = sharePath;
		this.searchListener = listener;
		p2pThread = new LooperThread("P2P Thread", P2PHandler.class);
		p2pThread.start();
		// The handler is read only after awaitReady returns, so p2pWorker comes from the thread
		// that was just started.
		p2pThread.awaitReady();
		p2pWorker = (P2PHandler) p2pThread.getHandler();
		p2pWorker.init(this);

	}

	/**
	 * The release and the looper quit run on a new thread. Once that thread nulls p2pWorker, the
	 * start, search, cancel and send methods must not be called until startP2p runs again.
	 */
	public void shutdown() {
		if (p2pThread != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					((P2PHandler) p2pThread.getHandler()).release();
					p2pThread.quitLooper();
					p2pThread = null;
					p2pWorker = null;
				}
			}).start();
		}
	}

	public void startTransfer(Activity a, TransferCallback callback) {
		if (a != null)
			this.transferActivity = new WeakReference<Activity>(a);
		this.transferCallback = callback;

		// Requires startP2p to have run first, because p2pWorker is set there.
		p2pWorker.startReceiver();

	}

	public void startSearch() {
		p2pWorker.sendSelf(51, 0, 5, null);
	}

	public void stopSearch() {
		p2pWorker.sendSelf(52, 0, 5, null);
	}

	public void cancelTransfer() {
		p2pWorker.sendSelf(56, 0, 5, null);
	}

	public void startShare(Activity a, Peer[] peers, FileEntry[] items, ReceiverCallback callback) {
		if (a != null)
			this.shareActivity = new WeakReference<Activity>(a);
		this.shareListener = callback;
		p2pWorker.startSender();

		// Peers and items are bundled into one object so that a single command 1 carries both to
		// the worker.
		PeerItemsArray items1 = new PeerItemsArray(peers, items);

		p2pWorker.sendSelf(1, 0, 4, items1);
	}

	public void sendFile(Peer peer) {
		p2pWorker.sendSelf(7, 0, 4, peer);
	}

	final boolean isTransferActive() {
		return (transferActivity != null) && (transferActivity.get() != null);
	}

	final boolean isShareActive() {
		return (shareActivity != null) && (shareActivity.get() != null);
	}

	final boolean isP2pActive() {
		return (p2pActivity != null) && (p2pActivity.get() != null);
	}

	/**
	 * category indexes APP, Music, Video, Picture as 0 to 3; any other value throws
	 * ArrayIndexOutOfBoundsException. Example: category 1 with share root /data/x gives /data/x,
	 * then the fixed share folder name, then Music.
	 */
	public static String getCategoryDir(int category) {
		String[] keyword = { "APP", "Music", "Video", "Picture" };
		String fileRoot = null;
		fileRoot = NetAPP.getInstance().getShareRoot();
		// TextUtils.isEmpty is true for null as well as for an empty string, so both fall back to
		// external storage.
		if (TextUtils.isEmpty(fileRoot)) {
			fileRoot = Environment.getExternalStorageDirectory().getPath();
		}
		System.out.println("--DBG--FILE:" + fileRoot);
		return fileRoot + File.separator + "轻松上网分享文件夹" + File.separator + keyword[category];
	}

	public static String getRootShareDir() {
		String fileRoot = null;
		fileRoot = NetAPP.getInstance().getShareRoot();
		if (TextUtils.isEmpty(fileRoot)) {
			fileRoot = Environment.getExternalStorageDirectory().getPath();
		}
		return fileRoot + File.separator + "轻松上网分享文件夹";
	}

}
