/*
 * Runs a single-threaded NIO loop on one port and passes each ready key's accept, read or write
 * event to a SelectionHandler. Callers start the thread and call awaitStarted, which returns once
 * the channel is bound and registered (started) or setup has thrown an IOException (failed).
 * shutdown interrupts the thread and closes the server channel and the selector. Either action
 * wakes a blocked select, so the loop ends at the interrupt check or with a
 * ClosedSelectorException.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Set;

/**
 * TCP传输服务端，通过Selector把连接、读、写事件交给处理器。
 */
public class TcpServerThread extends Thread {
	Selector selector;
	private ServerSocketChannel serverChannel;
	private SelectionHandler handler;
	
	private int port;
	/**
	 * started and failed are read and written under this object's monitor, together with wait and
	 * notifyAll.
	 */
	private boolean started = false;
	private boolean failed = false;
	
	public TcpServerThread(SelectionHandler handler, int port) {
		this.handler = handler;
		this.port = port;
	}
	
	/**
	 * Blocks until the port is bound and registered, or setup fails. Interrupts are swallowed and the wait
	 * continues.
	 */
	public void awaitStarted() {
		synchronized(this) {
			while (!started && !failed) {
				try {
					this.wait();
				} catch (InterruptedException e) {}
			}
		}
	}

	protected void signalStarted() {
		synchronized(this) {
			started = true;
			this.notifyAll();
		}
	}

	@Override
	public void run() {
		try {
			selector = Selector.open();
			
			serverChannel = ServerSocketChannel.open();
			serverChannel.configureBlocking(false);
			serverChannel.socket().setReuseAddress(true);	//允许address复用
			serverChannel.socket().bind(new InetSocketAddress(port));
			serverChannel.register(selector, SelectionKey.OP_ACCEPT);

			Log.i("TCPServer", "socket server started.");
			// Signalled only after the bind and registration succeed, so awaitStarted returns with
			// the port already accepting.
			signalStarted();
			
			Set<SelectionKey> selectedKeys;
			
			while (true) {
				int num = selector.select();
				if (isInterrupted()) {
					break;
				}
				if (num > 0) {
					selectedKeys = selector.selectedKeys();
					Iterator<SelectionKey> i = selectedKeys.iterator();
					while (i.hasNext()) {
						SelectionKey key = i.next();
						// Only one event per key is handled per pass, checked in the order accept,
						// read, write.
						if (key.isAcceptable()) {
							Log.i("TCPServer", "SelectionKey is acceptable.");
							handler.onAccept(key);
						}
						else if (key.isReadable()) {
							Log.i("TCPServer", "SelectionKey is readable.");
							handler.onRead(key);
						}
						else if (key.isWritable()) {
							Log.i("TCPServer", "SelectionKey is writable.");
							handler.onWrite(key);
						}
						// Removing the key from the selected set keeps it from being handled again
						// after the next select.
						i.remove();
					}
				}
			}
			
		} catch (ConcurrentModificationException e) {
			e.printStackTrace();
		} catch (ClosedSelectorException e) {
			e.printStackTrace();
		} catch (CancelledKeyException e) {
			// Any of these exceptions ends the loop silently. Only an IOException sets failed,
			// which releases a caller still blocked in awaitStarted.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			synchronized(this) {
				failed = true;
				this.notifyAll();
			}
		}
	}
	
	/** 关闭socket服务 */
	public void shutdown() {
		interrupt();
		closeChannels();
    }
	
	/**
	 * Closes the server socket before its channel, then the selector. A failure closing the
	 * channel does not stop the selector from being closed.
	 */
	private void closeChannels() {
		if (serverChannel != null) {
			try {
				serverChannel.socket().close();
				serverChannel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (selector != null) {
			try {
				selector.close();
				Log.i("TCPServer", "Selector closed.");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
