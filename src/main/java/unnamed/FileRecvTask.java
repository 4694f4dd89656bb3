/*
 * Receive-side task that fixes its stage at 2 and maps the ReceiveTask callbacks onto numeric
 * messages: it sends request 128 carrying the piece info's text to begin, request 129 before
 * closing, and notices for connection, progress, file errors and IO errors.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

/**
 * 文件接收传输任务。
 * 
 */
public class FileRecvTask extends ReceiveTask {

	public FileRecvTask(FileReceiver info) {
		super(info);
		setStage(2);
	}
	
	@Override
	void onBeforeClose() {
		try {
			sendRequest(129, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	void onConnected() {
		sendNotice(53, null);
	}
	
	@Override
	void onFileError() {
		Log.e(logTag, "文件访问失败");
    	sendNotice(1003, null);
	}
	
	@Override
	void onIoError() {
		Log.e(logTag, "发生IO错误");
    	sendNotice(1004, null);
	}

	@Override
	void onProgress(TransferStats stats) {
		sendNotice(54, stats);
	}
	
	@Override
	void awaitStart() throws IOException {
		sendRequest(128, fileInfo.toString());
	}
}
