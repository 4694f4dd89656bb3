/*
 * Tracks one sending task's state, accepts or rejects incoming message ids by that state, and
 * keeps the peer's state in step with it. Entering a state schedules a timed callback that ends
 * the task, first calling finish on the sender and then notifyAbort.
 */
package unnamed;

/**
 *
 * A tiny state machine for task
 *
 */
class SenderStateMachineV1 extends StateMachine {
	/* task related info*/
	final FileSenderV1 sender;
	
	SenderStateMachineV1(FileSenderV1 sender) {
		super();
		this.sender = sender;
	}
	
	@Override
	public void onStateEntered(int interval) {
		// After the given interval, the callback ends the task; finish runs before notifyAbort.
		super.postTask(new Callback() {
			@Override
			public void call() {
				sender.finish();
				sender.notifyAbort();
			}
			
		}, interval);
	}
	
	@Override
	public void setStateWithName(int state, String name) {
		super.setStateWithName(state, name);
		// The peer gets state 1 only while this machine is in state 3 (transferring), and 0 in
		// every other state.
		if (state == 3)
			sender.peer.setState(1);
		else
			sender.peer.setState(0);
	}
	
	@Override
	public void setStateCode(int state) {
		super.setStateCode(state);
		if (state == 3)
			sender.peer.setState(1);
		else
			sender.peer.setState(0);
	}
	
	@Override
	public boolean checkState2(int messageId, int protocol, String peerId) {
		boolean result = true;
	
		// Message 80 passes in every state, including init and unknown states.
		if (messageId != 80) /* this message is always valid */
			switch (getState()) {
			case -1: // init
				result = false;
				break;
				
			case 1: // waiting for file ack
				if (messageId != 36
					&& messageId != 33
					&& messageId != 34
					&& messageId != 7)
					result = false;
				break;
			
			case 2: // waiting for TCP link
				if (messageId != 36
					&& messageId != 3
					&& messageId != 1005
					&& messageId != 7)
					result = false;
				break;
				
			case 3: // transferring
				if (messageId != 36
					&& messageId != 4
					&& messageId != 1005
					&& messageId != 5
					&& messageId != 7)
					result = false;
				break;
				
			default:
				result = false;
			}
		// Only protocol 3 answers a rejected message with query 81; other protocols reject it
		// silently.
		if (result == false) {
			// tell the peer its message was unexpected
			if (protocol == 3) {
				sender.messageHub.sendQuery(sender.peer.inetAddress, 81, null, sender.taskId);
			}
		}
		return result;
	}
	
	@Override
	public void resetState() {
		super.resetState();
		sender.removeFirstTransfer();
	}
	
	@Override
	public String toString() {
		String s = "Sender-StateMachine v1: ";
		// A state outside the four cases leaves only the prefix.
		switch (state) {
		case -1: s += "STATE_INIT"; break;
		case 1: s += "STATE_WAITING_FILE_ACK; Peer" + sender.peer.id; break;
		case 2: s += "TATE_WAITING_TCP_ESTABLISH; Peer" + sender.peer.id; break;
		case 3: s += "STATE_SEND_TRANSFERING; Peer" + sender.peer.id; break;
		}
		
		return s;
	}
}
