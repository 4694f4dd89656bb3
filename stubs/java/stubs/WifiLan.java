package stubs;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.DatagramSocketImpl;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketOptions;
import java.net.SocketTimeoutException;
import java.nio.channels.DatagramChannel;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the Wi-Fi network between two phones, for UDP only: two instances of the app's Wi-Fi
 * share code run in one JVM, and one host cannot give two sockets bound to the same UDP port (13096)
 * their own datagrams. Sockets bound to {@link #PORT} while the LAN is on are joined to this network
 * under the address of the phone that opened them ({@link #join}): a datagram to 255.255.255.255 reaches
 * every other phone, one to an address reaches that phone, and it arrives from the sender's address.
 * Every other UDP socket goes to the host's network unchanged (through a DatagramChannel). The phones
 * are loopback addresses, so their TCP connections run on the host's loopback as they are.
 */
public final class WifiLan {

	public static final int PORT = 13096;

	private static final List<LanSocket> sockets = new CopyOnWriteArrayList<LanSocket>();
	private static volatile boolean on;
	private static volatile String phone = "127.0.0.1";
	private static boolean installed;

	private WifiLan() {
	}

	/** Turns the LAN on (once per JVM the socket factory is set). */
	public static synchronized void start() {
		if (!installed) {
			try {
				DatagramSocket.setDatagramSocketImplFactory(LanSocket::new);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			installed = true;
		}
		on = true;
	}

	/** Sockets opened from now on belong to the phone with this (loopback) address. */
	public static void join(String address) {
		phone = address;
	}

	/** Turns the LAN off and closes the sockets still on it. */
	public static void stop() {
		on = false;
		for (LanSocket s : sockets) {
			s.close();
		}
	}

	static final class LanSocket extends DatagramSocketImpl {
		private final LinkedBlockingQueue<DatagramPacket> inbox = new LinkedBlockingQueue<DatagramPacket>();
		private String address;
		private DatagramSocket host;
		private int timeout;
		private volatile boolean closed;

		@Override
		protected void create() {
			address = phone;
		}

		@Override
		protected void bind(int lport, InetAddress laddr) throws SocketException {
			if (on && lport == PORT) {
				localPort = lport;
				sockets.add(this);
			} else {
				try {
					host = DatagramChannel.open().socket();
					host.bind(new InetSocketAddress(laddr, lport));
					localPort = host.getLocalPort();
				} catch (IOException e) {
					throw new SocketException(e.getMessage());
				}
			}
		}

		@Override
		protected void send(DatagramPacket p) throws IOException {
			if (host != null) {
				host.send(p);
				return;
			}
			if (closed) {
				// the network went away (stop): the datagram goes nowhere
				return;
			}
			String to = p.getAddress().getHostAddress();
			byte[] data = new byte[p.getLength()];
			System.arraycopy(p.getData(), p.getOffset(), data, 0, data.length);
			for (LanSocket s : sockets) {
				if (s != this && !s.closed && s.localPort == p.getPort()
						&& ("255.255.255.255".equals(to) || to.equals(s.address))) {
					s.inbox.add(new DatagramPacket(data, data.length, InetAddress.getByName(address), localPort));
				}
			}
		}

		@Override
		protected void receive(DatagramPacket p) throws IOException {
			if (host != null) {
				host.receive(p);
				return;
			}
			DatagramPacket in;
			try {
				in = timeout > 0 ? inbox.poll(timeout, TimeUnit.MILLISECONDS) : inbox.take();
			} catch (InterruptedException e) {
				throw new SocketException("interrupted");
			}
			if (in == null) {
				throw new SocketTimeoutException();
			}
			if (closed || in.getLength() < 0) {
				throw new SocketException("closed");
			}
			int n = Math.min(in.getLength(), p.getData().length - p.getOffset());
			System.arraycopy(in.getData(), 0, p.getData(), p.getOffset(), n);
			p.setLength(n);
			p.setAddress(in.getAddress());
			p.setPort(in.getPort());
		}

		@Override
		protected int peek(InetAddress i) throws IOException {
			throw new SocketException("not supported");
		}

		@Override
		protected int peekData(DatagramPacket p) throws IOException {
			throw new SocketException("not supported");
		}

		@Override
		protected void close() {
			if (host != null) {
				host.close();
				return;
			}
			if (!closed) {
				closed = true;
				sockets.remove(this);
				inbox.add(new DatagramPacket(new byte[0], 0));
			}
		}

		@Override
		public void setOption(int optID, Object value) throws SocketException {
			if (optID == SocketOptions.SO_TIMEOUT) {
				timeout = (Integer) value;
			}
			if (host != null) {
				if (optID == SocketOptions.SO_TIMEOUT) {
					host.setSoTimeout(timeout);
				} else if (optID == SocketOptions.SO_BROADCAST) {
					host.setBroadcast((Boolean) value);
				}
			}
		}

		@Override
		public Object getOption(int optID) throws SocketException {
			switch (optID) {
			case SocketOptions.SO_TIMEOUT:
				return timeout;
			case SocketOptions.SO_BINDADDR:
				try {
					return host != null ? host.getLocalAddress() : InetAddress.getByName(address);
				} catch (IOException e) {
					throw new SocketException(e.getMessage());
				}
			case SocketOptions.SO_BROADCAST:
			case SocketOptions.SO_REUSEADDR:
				return Boolean.TRUE;
			default:
				return null;
			}
		}

		@Override
		protected void setTTL(byte ttl) {
		}

		@Override
		protected byte getTTL() {
			return 1;
		}

		@Override
		protected void setTimeToLive(int ttl) {
		}

		@Override
		protected int getTimeToLive() {
			return 1;
		}

		@Override
		protected void join(InetAddress inetaddr) throws IOException {
			throw new SocketException("not supported");
		}

		@Override
		protected void leave(InetAddress inetaddr) throws IOException {
			throw new SocketException("not supported");
		}

		@Override
		protected void joinGroup(SocketAddress mcastaddr, NetworkInterface netIf) throws IOException {
			throw new SocketException("not supported");
		}

		@Override
		protected void leaveGroup(SocketAddress mcastaddr, NetworkInterface netIf) throws IOException {
			throw new SocketException("not supported");
		}
	}
}
