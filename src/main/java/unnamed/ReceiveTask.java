/*
 * Abstract worker that downloads one file's bytes from the peer over a socket on port 13096 into a
 * temporary ".!p" file, with subclasses supplying the handshake (awaitStart) and the reactions to
 * progress, errors and closing. setFileInfo must run before run, which relies on fileInfo and
 * currentEntry. run pauses the inherited gate, connects if needed, waits for the start, loops
 * reading into the file until the expected count is reached while reporting through onProgress,
 * and resumes the gate on the way out. cancel and closeResources share the worker thread and the
 * closed flag, so teardown happens once.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Socket;

abstract class ReceiveTask extends ConditionGate {

	protected FileReceiver task;
	protected String logTag = "RecvTask V";

	protected final int bufferSize = 1024;
	protected byte[] buffer = new byte[bufferSize];

	private Thread worker = null;
	protected TransferStats fileInfo;

	/**
	 * setStage appends the stage to logTag, e.g. stage 2 gives "RecvTask V2".
	 */
	protected int stage = 0;

	private boolean closed = false;
	private Socket socket = null;
	private FileEntry currentEntry;
	private BufferedOutputStream output;
	private BufferedInputStream input;
	private BufferedRandomAccessFile tempFile;

	public void setFileInfo(TransferStats fileInfo) {
		this.fileInfo = fileInfo;
		// fileInfo.state must be a valid index into items; the step below rounds size/100 to the
		// nearest integer, e.g. 250000 bytes gives 2500 and 149 bytes gives 1.
		currentEntry = this.task.items[fileInfo.state];

		// report progress about every 1% of the file
		this.progressStep = 1 * (int) (currentEntry.size / 100.0F + 0.5);
		lastReported = 0;
	}

	public ReceiveTask(FileReceiver task) {
		this.task = task;
	}

	protected void setStage(int stage) {
		this.stage = stage;
		logTag += stage;
	}

	public void connect() throws IOException {
		socket = new Socket(this.task.peer.id, 13096);
		// A read blocked for 5 s throws, and run reports that through onIoError.
		socket.setSoTimeout(5000);
		onConnected();
		Log.i(logTag, "Socket opened.");
	}

	@Override
	public void run() {
		super.pause();
		worker = Thread.currentThread();
		Log.d(logTag, fileInfo.kind + "准备开始接收文件..."
				+ currentEntry.name);

		try {
			if (socket == null || !socket.isConnected())
				connect();
			awaitStart();
			// fileInfo.startTime is the byte count to receive; zero means there is nothing to
			// fetch, so progress is reported without opening a file.
			if (fileInfo.startTime == 0) {
				onProgress(fileInfo);
				super.resume();
				return;
			}

			tempFile = new BufferedRandomAccessFile(new File(currentEntry.path + ".!p"),
					"rw", true);
			// Writing starts at fileInfo.totalBytes, so an earlier partial file is continued.
			tempFile.seek(fileInfo.totalBytes);
			long offset = fileInfo.startTime, received;
			int read = 0;
			input = new BufferedInputStream(socket.getInputStream());
			finished = false;
			while (!finished) {
				// Reads at most bufferSize bytes and never past the remaining count: 2500
				// remaining reads 1024, 1024, then 452.
				if (offset > bufferSize)
					read = bufferSize;
				else
					read = (int) offset;

				// cancel interrupts this thread, and the flag is checked before each read.
				if (Thread.interrupted()) {
					closeResources();
					break;
				}
				received = input.read(buffer, 0, read);
				// -1 means the stream ended before all bytes arrived.
				if (received == -1) {
					Log.i(logTag, "-1");
					onIoError();
					closeResources();
					break;
				}
				try {
					tempFile.write(buffer, 0, (int) received);
				} catch (IOException e) {
					e.printStackTrace();
					onFileError();
					closeResources();
					break;
				}

				fileInfo.endTime += received;
				offset = fileInfo.startTime - fileInfo.endTime;
				// tempFile is nulled after closing so closeResources skips it.
				if (offset == 0) {
					finished = true;
					tempFile.close();
					tempFile = null;
				}
				// While more than progressStep bytes remain, every chunk is reported, and the
				// final chunk is always reported.
				if (offset > progressStep || finished) {
					lastReported = fileInfo.endTime;
					onProgress(fileInfo);
				}
				// This path reports only while task.connected is false, then sets it, or at the
				// finish.
				if (fileInfo.endTime - lastReported > progressStep || finished) {
					lastReported = fileInfo.endTime;
					if (!task.connected || finished) {
						task.connected = true;
						onProgress(fileInfo);
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			onFileError();
			closeResources();
		} catch (IOException e) {
			e.printStackTrace();
			onIoError();
			closeResources();
		}

		if (Thread.interrupted())
			closeResources();

		super.resume();
	}

	abstract void onProgress(TransferStats fileInfo);

	abstract void onFileError();

	abstract void onIoError();

	abstract void onConnected();

	abstract void onBeforeClose();

	abstract void awaitStart() throws IOException;

	/**
	 * Dropped after close; 6 matches the TCP-task source that the receiver checks.
	 */
	protected void sendNotice(int type, Object payload) {
		if (closed == false)
			task.sender.sendSelf(type, 6, 5, payload);
	}

	/**
	 * A null payload goes out as the text "null"; the output stream is created on first use and
	 * the bytes are GBK-encoded.
	 */
	protected void sendRequest(int sequence, String payload) throws IOException {
		SigMessage msg = new SigMessage();
		msg.sequence = sequence;
		msg.commandCode = 2;
		if (payload != null)
			msg.payload = payload;
		else
			msg.payload = "null";
		if (output == null)
			output = new BufferedOutputStream(socket.getOutputStream());
		byte[] buf = msg.serialize().getBytes("GBK");
		output.write(buf, 0, buf.length);
		output.flush();
	}

	public void cancel() {
		if (worker != null && worker.isAlive()) {
			worker.interrupt();
		} else {
			closeResources();
		}
	}

	/**
	 * The closed flag makes teardown run once; onBeforeClose runs only while the socket is still
	 * connected.
	 */
	private synchronized void closeResources() {
		if (closed == false) {
			if (socket != null && socket.isConnected()) {
				onBeforeClose();
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (output != null)
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (tempFile != null) {
				try {
					tempFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			closed = true;
		}
	}

	public boolean isClosed() {
		return closed;
	}

	private boolean finished;
	private int progressStep;
	private long lastReported;

}
