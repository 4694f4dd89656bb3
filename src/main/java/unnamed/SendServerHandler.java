/*
 * Selector callbacks for the sending side. A new connection is matched to a FileSender by remote
 * IP. Version-1 peers get a FileSendTaskOne that opens its file and waits for write readiness;
 * other peers get a FileRequestTask that waits for data to read. Read events decode the bytes as
 * GBK text and let the task choose between write interest and closing. Write events hand the task
 * to a four-thread pool and then either cancel the key (taskType 1) or return it to read interest.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * TCP选择器事件的接口实现。
 * 
 */
public class SendServerHandler implements SelectionHandler {
	
	private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
	
	/** 文件发送方管理 */
	protected FileSenderManager peers;
	
	private ByteBuffer readBuffer = ByteBuffer.allocate(1024);
	
	private BlockingQueue<Runnable> queue;
	private ThreadPoolExecutor executor;
	
	/**
	 * 文件发送端的选择器事件处理，按连接ip关联对应的文件发送方。
	 * 
	 */
	public SendServerHandler(FileSenderManager peers) {
		this.peers = peers;
		
		queue = new LinkedBlockingQueue<Runnable>();
		// Up to four tasks run at once; extra tasks wait in the unbounded queue, and idle threads
		// end after one second.
		executor = new ThreadPoolExecutor(4, 4, 1, keepAliveUnit, queue);
		executor.allowCoreThreadTimeOut(true);
	}
	
	/**
	 * 接受连接，根据对端ip找到文件发送方，并按其请求类型创建发送任务。
	 */
	@Override
	public void onAccept(SelectionKey key) throws IOException {
		ServerSocketChannel server = (ServerSocketChannel)key.channel();
		SocketChannel channel = server.accept();
		String remoteAddress = channel.socket().getInetAddress().getHostAddress();
		
		FileSender sender = peers.getSender(remoteAddress);
		// Connections from an IP with no registered sender are closed without being registered.
		if (sender == null) {
			channel.close();
			Log.e("SendServerHandler", "Invalid peer reached: " + remoteAddress);
			return;
		}
		
		channel.configureBlocking(false);
		Log.i("SendServerHandler", "Accept client: " + sender.peer.toString());

		FileSendTask task;
		SelectionKey sk;
		if (sender.peer.version == 1) {
			task = new FileSendTaskOne(sender, channel);
			// Any openFile result other than 1 closes the channel before it is registered, so no
			// task is tracked for it.
			if (((FileSendTaskOne)task).openFile() != 1) {
				channel.close();
				return;
			}
			sk = channel.register(key.selector(), SelectionKey.OP_WRITE, task);
		}
		else {
			task = new FileRequestTask(sender, channel);
			sk = channel.register(key.selector(), SelectionKey.OP_READ, task);
		}
		
		task.setSelectionKey(sk);
		sender.activeTasks.add(task);
		task.postTcpMessage(3, null);
	}
	
	@Override
	public void onRead(SelectionKey key) throws IOException {
		FileSendTask task = (FileSendTask)key.attachment();
		int numRead, total = 0;
		
		readBuffer.clear();
		SocketChannel channel = (SocketChannel)key.channel();
		// Drains the channel into a 1024-byte buffer until read returns 0 or -1. A full buffer
		// also makes read return 0, so at most 1024 bytes are handled per event.
		while ((numRead = channel.read(readBuffer)) > 0) {
			total += numRead;
		}
		
		// End of stream with no new data closes the key. Data that arrives together with end of
		// stream is still passed to the task.
		if (numRead < 0 && total == 0) {
			closeKey(key);
			return;
		}
		
		int result = -1;
		if (total > 0) {
			readBuffer.flip();
			String msg = Charset.forName("GBK").newDecoder().decode(readBuffer).toString();
			result = task.processMessage(msg);
		}
		
		// Result 1 switches to write interest and 2 closes the key. Any other value, including -1
		// when nothing was read, leaves the interest unchanged.
		if (result == 1) {
			channel.register(key.selector(), SelectionKey.OP_WRITE, task);
		}
		else if (result == 2) {
			closeKey(key);
		}
	}
	
	private void closeKey(SelectionKey key) {
		try {
			key.channel().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		key.cancel();
	}
	
	@Override
	public void onWrite(SelectionKey key) throws ClosedChannelException {
		FileSendTask task = (FileSendTask)key.attachment();
		// Cancelling the key stops further events for this channel. Other tasks go back to read
		// interest for their next request.
		if (task.taskType == 1) {
			key.cancel();
		}
		else {
			key.channel().register(key.selector(), SelectionKey.OP_READ, task);
		}
		try {
			task.await();
			executor.execute(task);
		}
		catch(RejectedExecutionException e) {
			Log.i("SendServerHandler", "Execution of thread is rejected.");
		}
	}
}
