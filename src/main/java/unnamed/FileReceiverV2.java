/*
 * Receives a batch of files from one peer, one file at a time, and a ReceiverStateMachineV2 first
 * checks every incoming message against the current state. A user accept (51) creates the
 * ReceiveTaskManager and answers the peer with its summary. The peer's start (35) begins
 * downloading file 0. TCP progress reports (54) update each file's status, and at 100 they finish
 * that file and start the next. fileIndex and fileSession are shared with the state machine, whose
 * reset saves pieces for the current index and drops the session, while failures stop the receiver
 * and report 57 with a reason code.
 */
package unnamed;

import android.util.Log;

public class FileReceiverV2 extends FileReceiver {

	ReceiveTaskManager fileSession = null;
	/**
	 * Index into items of the file being downloaded; only advanceFile increments it.
	 */
	int fileIndex = 0;

	private long startTime;
	private long endTime;

	public FileReceiverV2(ReceiverManager mgr, Peer peer, FileEntry[] items) {
		super(mgr, peer, items);
		state = new ReceiverStateMachineV2(this);
		state.setStateWithName(StateMachine.STATE_WAITING_UI_RECVFILE_REQ, peer.id);
		stage = 2;
	}

	@Override
	public void processPercents2(int percents) {
		// percents carries the file index from the TCP report, so reports for files already
		// finished are ignored.
		if (percents >= fileIndex) {
			FileEntry file = items[fileIndex];
			int oldPercents = file.getStatus();
			int newPercents = fileSession.getProgress(fileIndex);
			// Below 100 the status is resent only when it changed; 100 completes the file and
			// moves on.
			if (newPercents < 100) {
				if (newPercents != oldPercents) {
					file.setStatus(newPercents);
					sender.sendToContextPayload(54, file);
				}
			} else if (newPercents == 100) {
				file.setStatus(newPercents);
				sender.sendToContextPayload(54, file);

				Log.i("FileReceiver V2", "No." + (fileIndex + 1) + " file received successfully: "
						+ file.name);

				endTime = System.currentTimeMillis();
				// Elapsed seconds, e.g. 2500 ms gives 2.5; the logged rate is file.offset in MiB
				// over that time, so 10485760 bytes gives 4.0.
				float costs = (float) (endTime - startTime) / 1000;
				Log.i("FileReceiver V2", "File received over, it costs " + String.valueOf(costs)
						+ "s, speed is " + String.valueOf((file.offset / 1024f / 1024f) / costs)
						+ "B/s.");

				fileSession.finishFile(file);
				advanceFile();
			}
		}
	}

	private void advanceFile() {
		fileIndex++;
		// With 3 items, finishing index 2 makes fileIndex 3, so the receiver stops and the context
		// gets 55 with the peer.
		if (fileIndex == items.length) {
			abort();
			sender.sendToContextPayload(55, peer);
		} else {
			boolean ret = fileSession.startDownload(fileIndex);
			if (!ret) {
				abort();
				sender.sendToContext(57, 1004, 0, null);
			}
			startTime = System.currentTimeMillis();
		}
	}

	@Override
	public void dispatchCommMSG2(int type, ReceiveMessage msg) {
		String addr = msg.address.getHostAddress();
		// source 3: network
		if (!state.checkState2(type, 3, addr))
			return;

		switch (type) {
		case 35:
			Log.d("FileReceiver V2", "try to established TCP link.");
			boolean ret = fileSession.startDownload(0);
			if (!ret) {
				abort();
				sender.sendToContext(57, 1004, 0, null);
			} else {
				state.setStateWithName(StateMachine.STATE_WAITING_TCP_ESTABLISH, addr);
				// 15000 is handed to onStateEntered, which posts the abort-and-notify callback;
				// case 53 cancels it once the link is up.
				state.onStateEntered(15000);
				startTime = System.currentTimeMillis();
			}
			break;
		case 37:
			abort();
			sender.sendToContext(57, 1000, 0, null);
			break;
		case 81:
			Log.e("FileReceiver V2", "对端无法识别消息，" + state.toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void dispatchUIMSG2(int type, Object payload) {
		// source 0: user interface
		if (!state.checkState2(type, 0, null))
			return;
		switch (type) {
		case 51:
			// The user accepted, so the session must exist before its summary is sent in the 33
			// ack.
			fileSession = new ReceiveTaskManager(FileReceiverV2.this);
			sender.sendAck(peer.inetAddress, 33,
					fileSession.getSummary(), stage);
			state.setStateWithName(StateMachine.STATE_WAITING_SENDER_START, peer.id);
			state.onStateEntered(15000);
			break;
		case 52:
			sender.sendAck(peer.inetAddress, 34,
					String.valueOf(1010), stage);
			abort();
			break;
		case 56:
			sender.sendAck(peer.inetAddress, 36, null, stage);
			abort();
			break;
		}
	}

	@Override
	public void dispatchTCPMSG2(int type, Object payload) {
		// source 6: TCP task
		if (!state.checkState2(type, 6, null))
			return;
		switch (type) {
		case 53:
			Log.d("FileReceiver V2", "TCP link established.");
			// Cancels the callback posted on entering STATE_WAITING_TCP_ESTABLISH, so the transfer
			// is not cut off by it.
			state.cancelTasks();
			state.setStateWithName(StateMachine.STATE_RECV_TRANSFERING, peer.id);
			break;
		case 54:
			TransferStats fileInfo = (TransferStats) payload;
			processPercents2(fileInfo.state);
			break;
		case 1002:
		case 1003:
		case 1004:
			abort();
			// The TCP error code itself becomes the reported reason.
			sender.sendToContext(57, type, 0, null);
			break;
		default:
			break;
		}
	}

	final void abort() {
		manager.stopReceiver();
	}

	/**
	 * Called by the state machine's callback; it reports reason 1001 locally and sends 36 to the
	 * peer.
	 */
	final void notifyCancelled() {
		sender.sendToContext(57, 1001, 0, null);
		sender.sendAck(peer.inetAddress, 36, null, stage);
	}

}
