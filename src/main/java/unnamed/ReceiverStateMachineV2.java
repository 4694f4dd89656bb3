/*
 * Gatekeeper for FileReceiverV2 with the same accept rules as the V1 machine, except that 55 is
 * not accepted while transferring. Rejected network messages get an 80 ack, and every state change
 * sets the peer's state to 2 while transferring and 0 otherwise. Entering a timed state posts a
 * callback that aborts the receiver and sends cancellation notices, and resetState ends the
 * owner's file session.
 */
package unnamed;

class ReceiverStateMachineV2 extends StateMachine {

	final FileReceiverV2 owner;

	ReceiverStateMachineV2(FileReceiverV2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void resetState() {
		// Reset is serialized on this machine, so two resets cannot both save and cancel the same
		// session.
		synchronized (this) {
			super.resetState();
			owner.peer.setState(0);
			if (owner.fileSession != null) {
				// Pieces for the current fileIndex are saved before cancelAll tears the tasks
				// down; the null test skips this when the user never accepted (51).
				owner.fileSession.savePieces(owner.fileIndex);
				owner.fileSession.cancelAll();
				owner.fileSession = null;
			}
		}
	}

	@Override
	public void onStateEntered(int state) {
		// The int passed in is postTask's delay value; cancelTasks removes the callback when the
		// TCP link comes up.
		postTask(new Callback() {
			@Override
			public void call() {
				owner.abort();
				owner.notifyCancelled();
			}
		}, state);
	}

	@Override
	public void setStateWithName(int state, String name) {
		super.setStateWithName(state, name);
		// Peer state is 2 only in STATE_RECV_TRANSFERING, and resetState sets 0 as well.
		if (state == STATE_RECV_TRANSFERING)
			owner.peer.setState(2);
		else
			owner.peer.setState(0);
	}

	@Override
	public void setStateCode(int code) {
		super.setStateCode(code);
		if (code == STATE_RECV_TRANSFERING)
			owner.peer.setState(2);
		else
			owner.peer.setState(0);
	}

	@Override
	public boolean checkState2(int type, int transId, String sender) {
		boolean accepted = true;

		// 81: the peer could not recognise a message; it is always accepted
		if (type != 81) {
			switch (getState()) {
			case STATE_INIT:
				accepted = false;
				break;
			case STATE_WAITING_UI_RECVFILE_REQ:
				switch (type) {
				case 51:
				case 52:
				case 56:
					break;
				case 37:
					accepted = isFromPeer(sender);
					break;
				default:
					accepted = false;
				}
				break;
			case STATE_WAITING_SENDER_START:
				switch (type) {
				case 56:
					break;
				case 35:
				case 37:
					accepted = isFromPeer(sender);
					break;
				default:
					accepted = false;
				}
				break;
			case STATE_WAITING_TCP_ESTABLISH:
				switch (type) {
				case 56:
					break;
				case 37:
					accepted = isFromPeer(sender);
					break;
				case 53:
				case 1002:
				case 1004:
					break;
				default:
					accepted = false;
				}
				break;
			// Progress (54) and TCP errors pass here, while 1003 is not accepted during the wait
			// for the TCP link.
			case STATE_RECV_TRANSFERING:
				switch (type) {
				case 56:
					break;
				case 37:
					accepted = isFromPeer(sender);
					break;
				case 54:
				case 1002:
				case 1003:
				case 1004:
					break;
				default:
					accepted = false;
				}
				break;
			default:
				accepted = false;
			}
		}
		// source 3: the message came from the network, so the peer is told
		if (!accepted) {
			if (transId == 3)
				owner.sender.sendAck(owner.peer.inetAddress,
						80, null, owner.stage);
		}
		return accepted;
	}

	private boolean isFromPeer(String sender) {
		if (owner.peer.id == null)
			return false;
		// Compared against the host address string that the receiver passes in; a null sender
		// fails equals.
		return owner.peer.id.equals(sender);
	}

	@Override
	public String toString() {
		String str = "Receiver-StateMachine: ";
		switch (getState()) {
		case STATE_WAITING_UI_RECVFILE_REQ:
			str += "STATE_WAITING_UI_RECVFILE_REQ; Peer: " + getStateName();
			break;
		case STATE_WAITING_SENDER_START:
			str += "STATE_WAITING_SENDER_START; Peer: " + getStateName();
			break;
		case STATE_WAITING_TCP_ESTABLISH:
			str += "STATE_WAITING_TCP_ESTABLISH; Peer: " + getStateName();
			break;
		case STATE_RECV_TRANSFERING:
			str += "STATE_RECV_TRANSFERING; Peer: " + getStateName();
			break;
		// -1 is STATE_INIT; other unlisted states print only the prefix.
		case -1:
			str += "STATE_INIT";
		}
		return str;
	}
}
