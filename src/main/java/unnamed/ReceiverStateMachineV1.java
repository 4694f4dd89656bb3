/*
 * Gatekeeper for FileReceiverV1: checkState2 decides per state which message types are accepted
 * and answers rejected network messages with an 80 ack to the peer. Every state change also sets
 * the peer's state, 2 while transferring and 0 otherwise. Entering a timed state posts a callback
 * that stops the manager and aborts, and resetState stops and drops the owner's tcpReceiver.
 */
package unnamed;

class ReceiverStateMachineV1 extends StateMachine {

	final FileReceiverV1 owner;

	ReceiverStateMachineV1(FileReceiverV1 owner) {
		super();
		this.owner = owner;
	}

	/**
	 * The argument goes to postTask as its delay value, not as a state code.
	 */
	@Override
	public void onStateEntered(int state) {
		postTask(new Callback() {
			@Override
			public void call() {
				owner.stopManager();
				owner.abort();
			}
		}, state);
	}

	@Override
	public void setStateWithName(int state, String name) {
		super.setStateWithName(state, name);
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
			// In STATE_INIT nothing passes, and each waiting state passes only its listed types.
			// For example, while waiting for the sender's start, 35 from the peer's address
			// passes, but from another address it fails and an 80 ack is sent.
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
				// While transferring, this table also accepts 55.
				case 55:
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
		// A null peer id rejects; a null sender fails equals.
		if (owner.peer.id == null)
			return false;
		return owner.peer.id.equals(sender);
	}

	@Override
	public void resetState() {
		super.resetState();
		// The receiver is stopped only if it is still running, but it is dropped in either case so
		// the next transfer starts fresh.
		if (owner.tcpReceiver != null) {
			if (!owner.tcpReceiver.isStopped()) {
				owner.tcpReceiver.stop();
			}
			owner.tcpReceiver = null;
		}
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
		// -1 is STATE_INIT; any other unlisted state prints just the prefix.
		case -1:
			str += "STATE_INIT";
		}
		return str;
	}
}
