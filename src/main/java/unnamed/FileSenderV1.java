/*
 * Sending side of a version-1 peer file transfer. Messages from the peer, the UI and the TCP layer
 * arrive in the three dispatch methods, and each is first checked against SenderStateMachineV1,
 * whose timer calls notifyAbort when a waiting state lasts too long. Files go one after another:
 * currentFileIndex points at the file in progress and advances when its percentage reaches 100,
 * while removeFirstTransfer drops the head of activeTasks. Outcomes reach the UI as context
 * payloads: 2 for the peer's reply, 4 for progress, 5 for completion and 8 for abort or error.
 */
package unnamed;

import android.util.Log;

/**
 * This class represents a task to send file to one peer.
 *
 */
public class FileSenderV1 extends FileSender {

	/**
	 * Index into fileItems of the file now being sent; it equals fileItems.length once every file
	 * is done.
	 */
	protected int currentFileIndex = 0;
	
	/**
	 * C'tor. Create a new sending task with the given files
	 * @param p2p			P2PHandler
	 * @param manager		FileSenderManager
	 * @param peer			the pointer to peer object
	 * @param items			file list to be sent
	 */
	public FileSenderV1(P2PHandler p2p, FileSenderManager manager,Peer peer, FileEntry[] items) {
		super(p2p, manager, peer, items);
		
		looperThread = new SenderStateMachineV1(this);
		this.taskId = 1;
	}

	@Override
	public void dispatchCommMessage(int messageId, ReceiveMessage rm) {
		// Passing protocol 3 makes checkState2 answer a rejected message with query 81 to this
		// peer.
		String peerId = rm.address.getHostAddress();	
		if (!looperThread.checkState2(messageId, 3, peerId))
				return;
		
		switch (messageId) {
		// Peer accepted: register, answer with 35, then wait in state 2 for the TCP link with a
		// 15000 ms timer that aborts the task.
		case 33:
			register();
			messageHub.sendQuery(rm.address, 35, null, taskId);
			looperThread.setStateCode(2);
			looperThread.onStateEntered(15000);
			break;
		
		case 34:
			finish();
			
			PeerState ps = new PeerState();
			ps.state = 0;
			// A payload of a lone NUL character, or one that fails to parse, leaves state 0;
			// otherwise the trimmed number is forwarded.
			if (!rm.message.payload.equals("\0")) {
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
	 * Handle other task messages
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
	 * Handle TCP_TASK messages
	 * @param messageId		the message to handle
	 * @param data			the message data
	 */		
	@Override
	public void dispatchTcpMessage(int messageId, PeerData data) {
		
		// Protocol 7 means a rejected TCP message is dropped without replying to the peer.
		if (!this.looperThread.checkState2(messageId, 7, this.peer.id))
			return;
		
		switch (messageId) {
		case 3:
			Log.d("FileSender_v1", "TCP link established.");
			
			// Stops the pending 15000 ms abort timer before entering the transferring state.
			this.looperThread.cancelTasks();
			this.looperThread.setStateCode(3);
			break;
			
		case 4:
			TransferStats transferInfo;
			transferInfo = (TransferStats) data.data;
			// Progress that arrives after the last file is ignored.
			if (currentFileIndex < 0 || currentFileIndex >= fileItems.length)
				break;
			FileEntry item = fileItems[currentFileIndex];
			
			int lastPercent = item.getStatus();
			// Example: size 1000, offset 400, endTime 100 gives (1000 - 300) / 1000 * 100 = 70. A
			// value above 100 matches neither branch and is dropped.
			int curPercent = (int)((item.size - (item.offset - transferInfo.endTime)) / (float)item.size * 100);
			if (curPercent < 100) {
				// Only a changed percentage is reported, so repeated events for the same value
				// send nothing.
				if (curPercent != lastPercent) {
					item.setStatus(curPercent);
					data = new PeerData(this.peer, item);
					messageHub.sendToContextPayload(4, data);
				}
			} else if (curPercent == 100) {
				item.setStatus(curPercent);
				data = new PeerData(this.peer, item);
				messageHub.sendToContextPayload(4, data);
				
				// The head of activeTasks is taken as the current file's transfer, so it is closed
				// before the index moves on.
				removeFirstTransfer();
				
				++currentFileIndex;
				if (currentFileIndex == fileItems.length) {
					finish();
					this.messageHub.sendToContextPayload(5, this.peer);
				}
			}
			break;
			
		case 5:
			finish();
			this.messageHub.sendToContextPayload(5, this.peer);
			break;
				
		case 1005:
			finish();
			
			PeerState ps = new PeerState();
			ps.state = 1005;
			ps.peer = this.peer;
			this.messageHub.sendToContextPayload(8, ps);
			break;
		}
	}
	
	/**
	 * remove the first transfer task
	 */
	final void removeFirstTransfer() {
		// An empty list does nothing; the head entry is removed even when it is null or already
		// closed.
		if (activeTasks.size() > 0) {
			FileSendTask sendTask = activeTasks.get(0);
			if (sendTask != null && !sendTask.isClosed())
				sendTask.cancel();
			
			activeTasks.remove(0);
		}
	}

	/**
	 * Reports abort state 1001 to the UI and tells the peer with query 37; the state machine's
	 * timer calls this after finish().
	 */
	final void notifyAbort() {
		PeerState ps = new PeerState();
		ps.state = 1001;
		ps.peer = this.peer;
		this.messageHub.sendToContextPayload(8, ps);
		
		this.messageHub.sendQuery(peer.inetAddress, 37, null, this.taskId);
	}
}
