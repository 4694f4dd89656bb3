/*
 * Per-peer send state shared by the version-specific senders: a copy of the file list with each
 * status reset to 0, the running TCP tasks, a state machine, and the progressPending flag that
 * FileSendTask and the manager use to throttle progress. register and finish add it to and remove
 * it from the manager; the dispatch methods here only log.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

abstract class FileSender {
    protected P2PHandler messageHub;
    protected FileSenderManager manager;

    protected Peer peer = null;
    protected FileEntry[] fileItems = null;

    protected ArrayList<FileSendTask> activeTasks = new ArrayList<FileSendTask>();
    protected StateMachine looperThread;

    protected boolean progressPending = false;

    protected int taskId;

    public FileSender(P2PHandler p2pHandler, FileSenderManager manager, Peer peer, FileEntry[] fileItems) {
        this.messageHub = p2pHandler;
        this.manager = manager;
        this.peer = peer;
        this.fileItems = new FileEntry[fileItems.length];
        for (int i = 0; i < fileItems.length; ++i) {
            this.fileItems[i] = fileItems[i].copy();
            this.fileItems[i].status = 0;
        }
    }

    public void finish() {
        // The state machine is reset before removal, since removing the last sender makes the
        // manager stop the whole sender service.
        looperThread.resetState();
        manager.removeSender(peer.id);
    }

    public void register() {
        manager.addSender(peer.id, this);
    }

    public void dispatchCommMessage(int subtype, ReceiveMessage msg) {
        Log.e("FileSender", "\"dispatchCommMSG()\" should been Overrided.");
    }

    public void dispatchUIMessage(int subtype) {
        Log.e("FileSender", "\"dispatchUIMSG()\" should been Overrided.");
    }

    public void dispatchTcpMessage(int subtype, PeerData obj) {
        Log.e("FileSender", "\"dispatchTCPMSG()\" should been Overrided.");
    }

    public void processPercents3(int percent) {
        Log.e("FileSender", "\"processPercents()\" should been Overrided.");
    }
}
