/*
 * Listens for UDP datagrams on port 13003 while the activity's QR flag is set. Each non-empty
 * payload is decoded as UTF-8 and forwarded to the activity's handler as message 6500. The socket,
 * packet and multicast lock are stored on the activity through static setters. Whichever way the
 * loop ends, the finally block closes the socket and clears both the packet and socket fields. On
 * devices whose model name contains "HTC", a multicast lock is held for the whole run.
 */
package unnamed;

import android.net.wifi.WifiManager;
import android.os.Build;

import com.zensatra.WhiteListCodeActivity;
import com.zensatra.os.NetAPP;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class WhiteListServerThread extends Thread {

	final WhiteListCodeActivity activity;

	public WhiteListServerThread(WhiteListCodeActivity activity) {

		super();
		this.activity = activity;
	}

	public void run() {
		try {

			// The activity's MAC list is emptied at the start of every run.
			WhiteListCodeActivity.getMacList(activity).clear();

			// The release in finally uses the same model test, so the lock is released only where
			// it was created.
			if (Build.MODEL.contains("HTC")) {
				WifiManager wifiManager = (WifiManager) NetAPP.getInstance().getSystemService("wifi");
				WhiteListCodeActivity.setMulticastLock(activity, wifiManager.createMulticastLock("test wifi"));
				WhiteListCodeActivity.getMulticastLock(activity).acquire();
			}

			// 创建UDP广播，用来接收其他设备的启动信息
			WhiteListCodeActivity.setSocket(activity, new DatagramSocket(null));
			// Address reuse must be enabled before bind to take effect, which is why the socket is
			// created unbound and bound to the wildcard address afterwards.
			WhiteListCodeActivity.getSocket(activity).setReuseAddress(true);
			WhiteListCodeActivity.getSocket(activity).bind(new InetSocketAddress(13003));
			// The buffer holds 50 bytes, so any longer datagram is cut to its first 50 bytes.
			byte[] message = new byte[50];
			WhiteListCodeActivity.setPacket(activity, new DatagramPacket(message, message.length));
			// The flag is checked only after receive returns. Since receive blocks, the loop ends
			// at the next datagram after the flag clears, or when receive throws.
			while (WhiteListCodeActivity.isQrStarted(activity)) {
				WhiteListCodeActivity.getSocket(activity).receive(WhiteListCodeActivity.getPacket(activity));
				if (WhiteListCodeActivity.getPacket(activity).getLength() != 0) {
					String strMsg = null;
					try {
						// Only the received length is decoded, because the shared buffer still
						// holds bytes from any earlier, longer packet.
						strMsg = new String(message, 0, WhiteListCodeActivity.getPacket(activity).getLength(), "utf-8");
						System.out.println("--XW--server:" + strMsg);

						WhiteListCodeActivity.getMessageHandler(activity).sendMessage(
								WhiteListCodeActivity.getMessageHandler(activity).obtainMessage(6500, strMsg));

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				}
			}

		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs after a normal exit and after any caught exception, so the socket is closed in
			// every case.
			if (WhiteListCodeActivity.getPacket(activity) != null) {
				WhiteListCodeActivity.setPacket(activity, null);
			}
			if (WhiteListCodeActivity.getSocket(activity) != null) {
				WhiteListCodeActivity.getSocket(activity).close();
				WhiteListCodeActivity.setSocket(activity, null);
			}
			if (Build.MODEL.contains("HTC")) {
				WhiteListCodeActivity.getMulticastLock(activity).release();

			}
		}

	}

}
