/*
 * Receives a batch of files over plain blocking sockets. For each entry in the receiver's item
 * list it opens a new TCP connection to the peer id on port 13096, writes the stream into the
 * entry's category folder and reports progress through the listener. The current socket, streams
 * and partial file are kept in fields so that cancel and closeStreams, called from another thread,
 * can reach them. The stop flag silences notifyState and marks the run finished; cancel sets it,
 * interrupts the thread and closes the socket so that a blocked read fails and returns.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * 文件请求接收线程，发送端主机作为服务端，请求方为客户端。
 */
public class FileRecvThread extends Thread {
	
	private P2PHandler listener;
	
	private FileReceiver info;
	
	private BufferedInputStream getIn;
	
	private BufferedOutputStream fout;
	
	/**
	 * 连接对象
	 */
	private Socket socket;
	
	/**
	 * 正在接收的文件，用于取消或出错时删除
	 */
	private File file;
	
	/**
	 * 远端主机ip地址
	 */
	private String host;
	
	private boolean stop = false;
	
	/**
	 * Each read fills at most 512 bytes.
	 */
	private byte[] buff = new byte[512];
	
	public FileRecvThread(P2PHandler listener, FileReceiver info) {
		this.listener = listener;
		this.info = info;
		host = info.peer.id;
	}

	@Override
	public void run() {
		// The label lets a cancellation inside the inner read loop leave the whole file loop at
		// once.
		files:
		for (int i = 0; i < info.items.length && !isInterrupted(); i++){
			try {
				// Each file gets its own connection, and the receiver stops at entry.size bytes or
				// at end of stream.
				socket = new Socket(host, 13096);
				notifyState(53, null);
				Log.d("FileRecvThread", "TCP link established.");
				
				FileEntry entry = info.items[i];
		    	Log.d("FileRecvThread", "准备开始接收文件..." + entry.name);
				
				String appFolder = ShareController.getCategoryDir(entry.type);
				File folder = new File(appFolder);
				if (!folder.exists()) {
					folder.mkdirs();
				}
		        // Names that resolve outside the category folder raise FileNotFoundException,
		        // which is reported below as a file creation failure.
		        file = resolveInFolder(folder, entry.name);
		        if (file.exists()) {
		        	file.delete();
		        }
		        fout = new BufferedOutputStream(new FileOutputStream(file));
		        getIn = new BufferedInputStream(socket.getInputStream());
		        
		        long total = 0;
		        int len, delta, progress = 0;
		        while((len = getIn.read(buff)) != -1){
		        	if (isInterrupted()) {
		        		// 被取消：删除未完成的文件并停止接收
		        		file.delete();
		        		break files;
		        	}
		        	fout.write(buff, 0, len);
			    	total += len;
			    	
			    	// The percentage is recomputed after every chunk. With a size of 1000 and 512
			    	// bytes read it is 51. A notice goes out only when it has risen by more than
			    	// one point since the last report, or when it reaches 100.
			    	delta = (int)((total / (float)entry.size) * 100);
			    	if (delta - progress > 1 || delta == 100) {
			    		entry.setStatus(delta);
			    		progress = delta;
			    		notifyState(54, entry);
			    	}

			    	// Reading stops once entry.size bytes have arrived, even if the peer keeps the
			    	// connection open.
			    	if(total < entry.size){
			    		continue;
			    	}
			    	else{
			    		break;
			    	}
		        }
		        // A stream that ends early is turned into an IOException, so the catch below
		        // deletes the partial file.
		        if (total < entry.size) {
		        	throw new IOException("Connection closed before the file was complete");
		        }
		        // Clearing the reference keeps the IOException handler from deleting a file that
		        // is already complete.
		        file = null;

		        entry.setStatus(100);
		        notifyState(54, entry);

		        Log.i("FileRecvThread", "第" + (i + 1) + "个文件接收成功，文件名为" + entry.name);
		        socket.close();
		        
		        // After the last file, 55 is sent and stop is set, so any later notifyState call
		        // is dropped.
		        if (i == info.items.length - 1) {
		        	notifyState(55, null);
		        	stop = true;
		        }
		        
			} catch (UnknownHostException e) {
				e.printStackTrace();
				Log.e("FileRecvThread", "远程IP地址错误");
				notifyState(1002, null);
				stop = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.e("FileRecvThread", "文件创建失败");
				notifyState(1003, null);
				stop = true;
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("FileRecvThread", "发生IO错误");
				// Only this handler removes the partial file and leaves the loop.
				if (file != null) {
					file.delete();
				}
				notifyState(1004, null);
				stop = true;
				break;
			} finally {
				closeStreams();
			}
	    }
		closeStreams();
	}
	
	/**
	 * Compares canonical paths. The folder's path gets a trailing separator, so a sibling folder
	 * that merely shares the prefix does not match. A name such as "../x" resolves outside the
	 * folder and is rejected.
	 */
	private static File resolveInFolder(File folder, String name) throws IOException {
		File target = new File(folder, name);
		String base = new File(folder, ".").getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.getCanonicalPath().startsWith(prefix)) {
			throw new FileNotFoundException(name);
		}
		return target;
	}
	
	/**
	 * Once stop is set, messages are discarded rather than sent to the listener.
	 */
	private void notifyState(int what, Object obj) {
		if (!stop) {
			listener.sendSelf(what, 6, 5, obj);
		}
	}
	
	/**
	 * Synchronized and null-clearing, so the call in finally and the one after the loop, or a
	 * concurrent call, do not close a stream twice.
	 */
	public synchronized void closeStreams() {
		if (fout != null) {
			try{ 
				fout.close(); 
				fout = null;
			}catch(IOException e1){ e1.printStackTrace(); }
		}
		if (getIn != null){
			try{
				getIn.close();
				getIn = null;
			}catch(IOException e1){ e1.printStackTrace(); }
		}
		if (socket != null) {
			try{ 
				socket.close(); 
				socket = null;
			}catch(IOException e1){ e1.printStackTrace(); }
		}
	}
	
	/**
	 * Closing the socket unblocks a pending read. The interrupt is then seen by the isInterrupted
	 * check in the read loop or in the file loop condition.
	 */
	public void cancel(){
		stop = true;
		interrupt();
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isStopped() {
		return stop;
	}
}
