/*
 * Sending side of a version-2 peer transfer, in which several FileSendTask transfers may carry
 * parts of the same file. The peer's accept message carries a resume offset for each file, and
 * progress events name a file index. processPercents3 adds up the bytes reported for that index by
 * every active task of this task type before computing a percentage. The task completes when every
 * file's status is 100, not by walking an index. As in version 1, each message is first checked
 * against the state machine made in the constructor, and outcomes go to the UI as payloads 2, 4, 5
 * and 8.
 */
package unnamed;

import android.util.Log;

/**
 * This class represents a task to send file to one peer.
 *
 */
public class FileSenderV2 extends FileSender {
	
	/**
	 * C'tor. Create a new sending task with the given files
	 * @param p2p			P2PHandler
	 * @param manager		FileSenderManager
	 * @param peer			pointer to peer object
	 * @param items			file list to be sent
	 */
	public FileSenderV2(P2PHandler p2p, FileSenderManager manager, Peer peer, FileEntry[] items) {
		super(p2p, manager, peer, items);
		
		// taskId 2 is what filters activeTasks in processPercents3 and tags the queries sent to
		// the peer.
		looperThread = new SenderStateMachine(this);
		this.taskId = 2;
	}

	@Override
	public void processPercents3(int i) {
		// Indexes outside the file list are ignored.
		if (i < 0 || i >= fileItems.length)
			return;
		FileEntry item = fileItems[i];
		long currentSize = 0;
		for (int j = 0; j < activeTasks.size(); j++) {
			FileSendTask sendTask = activeTasks.get(j);
			// Here TransferStats.state holds the file index and endTime a byte count, so only this
			// task type's transfers of file i are added.
			if (sendTask.taskType == this.taskId) {
				 TransferStats transferInfo = sendTask.transferInfo;
				 if (transferInfo != null)
					 if (transferInfo.state == i) {
						 currentSize += transferInfo.endTime;
						 
					 }
			}
		}
		
		int lastPercent = item.getStatus();
		PeerData data;
		// Example: size 1000, offset 600, two tasks reporting 150 and 250 give currentSize 400 and
		// (1000 - 200) / 1000 * 100 = 80. A result above 100 is not reported.
		int curPercent = (int)((item.size - (item.offset - currentSize))/ (float)item.size * 100);
		if (curPercent < 100) {
			if (curPercent != lastPercent) {
				item.setStatus(curPercent);
				data = new PeerData(this.peer, item);
				messageHub.sendToContextPayload(4, data);
			}
		} else if (curPercent == 100) {
			item.setStatus(curPercent);
			data = new PeerData(this.peer, item);
			messageHub.sendToContextPayload(4, data);
			// Checked each time a file reaches 100, since files may finish in any order.
			if (allFilesDone()) {
				this.messageHub.sendToContextPayload(5, this.peer);
				finish();
				Log.i("FileSender_v1", "Sender is over.");
			}
		}
	}
	
	private boolean allFilesDone() {
		for (int i = 0; i < fileItems.length; ++i){ 
			if (fileItems[i].getStatus() != 100)
				return false;
		}
		Log.i("FileSender_v1", "Sender is over, neighbor: " + peer.toString());
		return true;
	}
	
	/**
	 * Handle messages received from the peer
	 * @param rm		the message to handle
	 */
	@Override
	public void dispatchCommMessage(int messageId, ReceiveMessage rm) {
		String peerId = rm.address.getHostAddress();	
		if (!looperThread.checkState2(messageId, 3, peerId))
				return;
		
		switch (messageId) {
		case 33:
			// Entries are joined by "|" and each is "key:offset"; the i-th entry sets
			// fileItems[i].offset, so order must match the file list. Example: "a:0|b:2048" sets
			// offsets 0 and 2048. An entry without a colon or with a bad number keeps the previous
			// offset, and extra entries are ignored.
			String[] offsetList = rm.message.payload.split("\\|");
			for (int i=0; i<offsetList.length && i<fileItems.length; i++) {
				String[] kv = offsetList[i].split(":");
				if (kv.length < 2)
					continue;
				try {
					fileItems[i].offset = Long.valueOf(kv[1].trim());
				} catch (NumberFormatException e) {
					Log.e("FileSender_v1", "invalid offset: " + offsetList[i]);
				}
			}
			
			register();
			messageHub.sendQuery(rm.address, 35, null, taskId);
			looperThread.setStateCode(2);
			looperThread.onStateEntered(15000);
			break;
		
		case 34:
			finish();
			
			PeerState ps = new PeerState();
			ps.state = 0;
			// In this protocol the "no state" marker is the text "null", not a NUL character.
			if (!rm.message.payload.equals("null")) {
				try {
					ps.state = Integer.parseInt(rm.message.payload.trim());
				} catch (NumberFormatException e) {
					ps.state = 0;
				}
			}
			ps.peer = peer;
			messageHub.sendToContextPayload(2, ps);
			break;
			
		case 36:
			finish();
			
			PeerState ps5 = new PeerState();
			ps5.state = 1000;
			ps5.peer = peer;
			messageHub.sendToContextPayload(8, ps5);
			break;
			
		case 80:
			Log.e("FileSender_v1", "peer received my upexpected message. " + looperThread.toString());
			break; 
			
		default:
			break;
		}
	}
	
	/**
	 * Handle messages received from UI
	 * @param messageId		the message to handle
	 */
	@Override
	public void dispatchUIMessage(int messageId) {
		switch (messageId) {
		case 7:
			if (looperThread.checkState2(messageId, 0, null)) {
				finish();
				this.messageHub.sendQuery(peer.inetAddress, 37, null, this.taskId);
			}
			break;	
		default:
			break;
		}
	}
				 
	/**
	 * Handle messages received from TCP socket
	 * @param messageId		the message to handle
	 * @param data			the message data
	 */		
	@Override
	public void dispatchTcpMessage(int messageId, PeerData data) {
		
		if (!this.looperThread.checkState2(messageId, 7, this.peer.id))
			return;
		
		switch (messageId) {
		case 3:
			Log.d("FileSender_v1", "TCP link established.");
			
			// Stops the pending 15000 ms abort timer before moving to the transferring state.
			this.looperThread.cancelTasks();
			this.looperThread.setStateCode(3);
			break;
			
		case 4:
			TransferStats transferInfo = (TransferStats) data.data;
			// The event's state field carries the file index, not a transfer state.
			processPercents3(transferInfo.state);
			break;
			
		case 1005:
		// Both errors end the task and are forwarded with the message id itself as the PeerState
		// state.
		case 1007:
			finish();
			
			PeerState ps = new PeerState();
			ps.state = messageId;
			ps.peer = this.peer;
			this.messageHub.sendToContextPayload(8, ps);
			break;
		}
	}
	
	/**
	 * Reports abort state 1001 to the UI and tells the peer with query 37.
	 */
	final void notifyAbort() {
		PeerState ps = new PeerState();
		ps.state = 1001;
		ps.peer = this.peer;
		this.messageHub.sendToContextPayload(8, ps);
		
		this.messageHub.sendQuery(peer.inetAddress, 37, null, this.taskId);
	}
}
