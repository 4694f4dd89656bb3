/*
 * Base for a per-transfer receiver. It holds the peer, the announced file entries, a state machine
 * and stage, the ReceiverManager and its messenger handler. The dispatch and progress methods here
 * only log an error. ReceiverManager routes messages to the dispatch methods by source, and
 * FileReceiverV1 overrides all three.
 */
package unnamed;

import android.util.Log;

/**
 * FileReceiver is the parent class of FileReceiverV1 and FileReceiverV2
 */
public class FileReceiver
{
	protected StateMachine state;
	/**
	 * Passed as the last argument of each sendAck call that FileReceiverV1 makes.
	 */
	protected int stage;

	protected Peer peer = null;
	protected FileEntry[] items = null;

	protected boolean connected = false;

    // 内部对象.
    protected P2PHandler sender;
    protected ReceiverManager manager;

    public FileReceiver(ReceiverManager manager, Peer neighbor, FileEntry[] items)
    {
        // The receiver posts through the manager's own messenger, so both share one handler.
        this.sender = manager.messenger;
        this.manager = manager;
        this.peer = neighbor;
        this.items = items;
    }

	public void dispatchCommMSG2(int what, ReceiveMessage arg) {
		Log.e("FileReceiver", "\"dispatchCommMSG()\" should been Overrided.");
	}
	
	public void dispatchUIMSG2(int what, Object obj) {
		Log.e("FileReceiver", "\"dispatchUIMSG()\" should been Overrided.");
	}

	public void dispatchTCPMSG2(int what, Object obj) {
		Log.e("FileReceiver", "\"dispatchTCPMSG()\" should been Overrided.");
	}

	@Override
	public String toString() {
		return "Neighbor: " + peer.toString() + ", State: " + state.toString();
	}
	
	public void processPercents2(int percent) {
		Log.e("FileReceiver", "\"processPercents()\" should been Overrided.");
	}


}
