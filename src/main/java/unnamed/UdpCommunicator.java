package unnamed;

import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.zensatra.os.NetAPP;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Runs a UDP signalling channel on port 13096. The constructor binds the socket, run() receives
 * until stopped, and the send methods turn SigMessage objects into GBK text sent to one address or
 * to 255.255.255.255. Datagrams from this device's own IPv4 addresses are dropped. Others are
 * parsed into ReceiveMessage and handed to the listener with what 3. When the loop ends, release()
 * closes the socket.
 */
public class UdpCommunicator extends Thread {
	private P2PHandler listener;
	/**
	 * Volatile because stopListening() clears it from another thread while run() polls it.
	 */
	private volatile boolean running;
	private DatagramSocket socket;
	private DatagramPacket receivePacket;
	private DatagramPacket sendPacket;
	/**
	 * This snapshot is taken once in openSocket, so addresses gained later are not treated as
	 * local.
	 */
	private String[] localAddresses;
	private byte[] receiveBuffer;
	private byte[] sendBuffer;
	private ShareController deviceInfo;
	private WifiManager.MulticastLock multicastLock;
	private final int retryCount = 3;

	/**
	 * 把UdpHandler动态注入UdpCommunicator。
	 */
	public UdpCommunicator(final ShareController deviceInfo,
			final P2PHandler UdpHandler) {
		running = false;
		socket = null;
		sendPacket = null;
		receivePacket = null;
		receiveBuffer = new byte[8000];
		sendBuffer = null;
		this.deviceInfo = deviceInfo;
		listener = UdpHandler;
		// If binding fails, running stays false, so a started thread skips its loop and goes
		// straight to release().
		openSocket();
		this.setPriority(Thread.MAX_PRIORITY);
	}

	/**
	 * 以UDP广播形式发送指令
	 */
	public void sendBroadcast(int commandCode, int version, int seq) {
		try {
			sendMessage(InetAddress.getByName("255.255.255.255"), commandCode,
					version, null, seq);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	public void sendMessage(InetAddress destAddr, int commandCode, int version,
			String payload, int seq) {
		// A null payload is sent as the text "null".
		SigMessage fContent = buildMessage(commandCode, seq);
		if (payload != null) {
			fContent.payload = payload;
		} else {
			fContent.payload = "null";
		}
		fContent.version = version;
		String sentString = fContent.serialize();
		sendDatagram(sentString, destAddr);
	}

	/**
	 * 发送UDP数据包
	 * 
	 * @param sendStr
	 *            待发送的字符串 gbk编码
	 */
	private synchronized void sendDatagram(String sendStr, InetAddress destAddr) {
		// sendBuffer and sendPacket are shared fields, and the method is synchronized so that
		// concurrent senders do not overwrite them.
		try {
			sendBuffer = sendStr.getBytes("gbk");
			sendPacket = new DatagramPacket(sendBuffer, sendBuffer.length,
					destAddr, 13096);
			// After a failed bind the socket is null, so nothing is sent and no error is reported.
			if (socket != null) {
				socket.send(sendPacket);
			}
			sendPacket = null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e("SigCommunicator",
					"sendUdpData(String sendStr, int port)....系统不支持GBK编码");
		} catch (IOException e) {
			e.printStackTrace();
			sendPacket = null;
			Log.e("SigCommunicator",
					"sendUdpData(String sendStr, int port)....发送UDP数据包失败");
		}
	}

	private SigMessage buildMessage(int seq, int commandCode) {
		SigMessage fContent = new SigMessage();
		fContent.commandCode = commandCode;
		fContent.localIp = deviceInfo.getSharePath();
		try {
			// The mac field gets WifiApManager.findLocalIpv4(), or ScanManager.getLocalIp() when
			// that is null. A RuntimeException leaves the field unset.
			fContent.mac = WifiApManager.findLocalIpv4();
			if (fContent.mac == null) {
				fContent.mac = ScanManager.getLocalIp();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		fContent.sequence = seq;
		return fContent;
	}

	/**
	 * 循环接收UDP数据
	 */
	@Override
	public void run() {
		while (running) {
			try {
				// receive blocks, so stopListening() takes effect only after the next datagram
				// arrives or the socket fails.
				socket.receive(this.receivePacket);
			} catch (IOException e) {
				Log.e("SigCommunicator",
						"UDP数据包接收失败！线程停止");
				break;
			}
			if (!running) {
				break;
			}
			if (this.receivePacket.getLength() == 0) {
				// receive shrinks the packet length to each datagram's size. The length is reset
				// to the full 8000 bytes here so that later messages are not cut short.
				this.receivePacket.setLength(8000);
				continue;
			}
			String rcvStr;
			try {
				rcvStr = new String(receiveBuffer, 0,
						this.receivePacket.getLength(), "gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Log.e("SigCommunicator",
						"接收数据时，系统不支持GBK编码");
				continue;
			}

			// 收到的消息如果是自己发的消息则丢弃之.
			if (!this.isLocalAddress(this.receivePacket.getAddress()
					.getHostAddress())) {
				if (!running) {
					break;
				}
				ReceiveMessage rc_msg;
				try {
					// A malformed message is logged and skipped, and the loop keeps running.
					rc_msg = new ReceiveMessage(rcvStr,
							this.receivePacket.getAddress(),
							this.receivePacket.getPort());
				} catch (RuntimeException e) {
					Log.e("SigCommunicator",
							"接收到的UDP数据格式不正确，已忽略");
					rc_msg = null;
				}
				if (rc_msg != null && rc_msg.message != null) {
					// The listener gets the message's sequence, the constant 3 and the message's
					// version along with the ReceiveMessage.
					listener.sendSelf(rc_msg.message.sequence,
							3, rc_msg.message.version, rc_msg);
				}
			}
			if (this.receivePacket != null) {
				this.receivePacket.setLength(8000);
			}
		}
		release();
	}

	/**
	 * 结束接收UDP指令的线程
	 */
	public void stopListening() {
		running = false;
		Log.i("SigCommunicator", "停止监听UDP数据");
	}

	/**
	 * 关掉 socket对象
	 */
	private void release() {
		if (this.receivePacket != null) {
			this.receivePacket = null;
		}

		if (socket != null) {
			socket.close();
			socket = null;
		}

		// The lock is released only on HTC models, matching openSocket, which acquires it only
		// there.
		if (Build.MODEL.contains("HTC")) {
			this.multicastLock.release();
		}

	}

	/**
	 * 连接 socket对象
	 */
	private void openSocket() {
		localAddresses = getLocalIpAddresses();
		try {
			if (Build.MODEL.contains("HTC")) {
				WifiManager wifiManager = (WifiManager) NetAPP.getInstance()
						.getSystemService("wifi");
				multicastLock = wifiManager.createMulticastLock("test wifi");
				multicastLock.acquire();
			}
			// The socket is created unbound so that address reuse can be enabled before it binds
			// to port 13096.
			this.socket = new DatagramSocket(null);
			this.socket.setReuseAddress(true);
			this.socket.bind(new InetSocketAddress(13096));
		} catch (SocketException e) {
			Log.e("SigCommunicator",
					"connectSocket()....绑定UDP端口13096失败");
			e.printStackTrace();
			if (socket != null) {
				socket.close();
				socket = null;
			}
			return;
		}

		receivePacket = new DatagramPacket(receiveBuffer, 8000);
		running = true;
		Log.i("SigCommunicator", "正在监听UDP数据");
	}

	/**
	 * 不接收自己发送的数据
	 */
	private boolean isLocalAddress(String address) {
		boolean result = false;
		for (int i = 0; i < localAddresses.length; ++i) {
			if (address.equals(localAddresses[i])) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 获取本地IP地址
	 */
	private String[] getLocalIpAddresses() {
		ArrayList<String> InetAddresses = new ArrayList<String>();
		InetAddress InetAddress = null;
		Enumeration<NetworkInterface> enumInterfaces;
		try {
			enumInterfaces = NetworkInterface.getNetworkInterfaces();
			NetworkInterface networkInterface;
			Enumeration<InetAddress> enumIpAddress;
			while (enumInterfaces.hasMoreElements()) {
				networkInterface = enumInterfaces.nextElement();
				enumIpAddress = networkInterface.getInetAddresses();
				while (enumIpAddress.hasMoreElements()) {
					InetAddress = enumIpAddress.nextElement();
					// Only non-loopback IPv4 addresses are kept. If listing the interfaces fails,
					// the addresses gathered so far are returned.
					if (!InetAddress.isLoopbackAddress()) {
						if (InetAddressUtils
								.isIPv4Address(InetAddress.getHostAddress())) {
							InetAddresses.add(InetAddress.getHostAddress());
						}
					}
				}
			}
		} catch (SocketException e) {
			Log.e("SigCommunicator",
					"获取本地ip地址失败");
			e.printStackTrace();
		}
		return InetAddresses.toArray(new String[0]);
	}
}
