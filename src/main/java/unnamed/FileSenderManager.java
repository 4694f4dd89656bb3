/*
 * Keeps one FileSender per receiving peer, keyed by peer id, and routes messages to them by
 * source: type 3 from the network, type 0 from the UI and type 7 from TCP send tasks. A UI start
 * request creates a V1 or V2 sender by peer version and queries each peer. The first addSender
 * starts a TCP listener, and when the map empties the hub is told and the sender service stops.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FileSenderManager {
    protected P2PHandler messageHub;

    private HashMap<String, FileSender> senders;
    private SendServerHandler listenerCallback;
    private TcpServerThread listenerThread;

    public FileSenderManager(P2PHandler manager) {
        this.messageHub = manager;
        senders = new HashMap<String, FileSender>();
        reset();
    }

    private void reset() {
        senders.clear();
        listenerThread = null;
    }

    public void removeSender(String addr) {
        senders.remove(addr);
        // Removing the last sender triggers the finish notice.
        checkFinished();
    }

    public void addSender(String addr, FileSender sender) {
        // The listener is created on first use only; reset and stop set it back to null, so the
        // next add starts a new one.
        if(listenerThread == null) {
            listenerCallback = new SendServerHandler(this);
            listenerThread = new TcpServerThread(listenerCallback, 13096);
            listenerThread.start();
            listenerThread.awaitStarted();
        }
        // The key comes from sender.peer.id, not from addr.
        senders.put(sender.peer.id, sender);
    }

    public void checkFinished() {
        if(senders.isEmpty()) {
            messageHub.sendToContextWhat(6);
            messageHub.stopSender();
            Log.i("FileSenderManager", "All senders is over.");
        }
    }

    private void startSenders(Peer[] peers, FileEntry[] fileItems) {
        String strMsg = "";
        // Every file entry's text is joined into one message that goes to each peer.
        for(int i=0; i < fileItems.length; i++) {
            strMsg += fileItems[i].toString();
        }
        for(int i=0; i<peers.length; i++) {
            Peer fullPeer = messageHub.getNeighborManager().getReceiver(peers[i].id);
            // Peers unknown to the neighbor manager are skipped without a log.
            if(fullPeer != null) {
                FileSender sender = null;
                // Version 1 peers get FileSenderV1 and all others FileSenderV2; both enter state 1
                // with the value 15000 before the query goes out.
                if (fullPeer.version == 1) {
                    sender = new FileSenderV1(messageHub, this, fullPeer, fileItems);
                    sender.looperThread.setStateWithName(1, fullPeer.id);
                    sender.looperThread.onStateEntered(15000);
                } else {
                    sender = new FileSenderV2(messageHub, this, fullPeer, fileItems);
                    sender.looperThread.setStateWithName(1, fullPeer.id);
                    sender.looperThread.onStateEntered(15000);
                }
                senders.put(fullPeer.id, sender);
                messageHub.sendQuery(fullPeer.inetAddress, 32, strMsg, sender.taskId);
            }
        }
    }

    protected FileSender getSender(String id) {
        return senders.get(id);
    }

    public void dispatchMessage(int subtype, Object obj, int type) {
        if (type == 3) {
            // Network messages are matched by the sender's host address, so a sender is found only
            // when its peer id has this same form.
            String id = ((ReceiveMessage) obj).address.getHostAddress();

            FileSender sender = this.getSender(id);
            if (sender == null) {
                Log.e("FileSenderManager", "Sender is not existed, from peer: " + id);
                // An unknown peer gets reply 81 unless its message was subtype 80, so an 80 never
                // draws a reply.
                if(subtype != 80) {
                    messageHub.sendQuery(((ReceiveMessage) obj).address, 81, null, 2);
                }
                else {
                    Log.e("FileSenderManager", "Sender is null, and received UNEXPECTED msg from peer: " + id);
                }
                return;
            }
            sender.dispatchCommMessage(subtype, (ReceiveMessage) obj);
        }
        else if (type == 0) {
            if(subtype == 1) {
                // A start request is ignored while any sender exists.
                if(senders.isEmpty()) {
                    PeerItemsArray dpia = (PeerItemsArray)obj;
                    startSenders(dpia.peers, dpia.items);
                }
                else {
                    Log.e("FileSenderManager", "SenderManager is running.");
                }
            }
            else {
                String id = ((Peer) obj).id;
                FileSender sender = this.getSender(id);
                if (sender == null) {
                    Log.e("FileSenderManager", "Sender is not existed, from UI: " + id);
                    return;
                }
                sender.dispatchUIMessage(subtype);
            }
        }
        else if (type == 7) {
            String id = ((PeerData) obj).peer.id;
            FileSender sender = this.getSender(id);
            if (sender == null) {
                Log.e("FileSenderManager", "Sender is not existed, from TCP: " + id);
                return;
            }
            // Subtype 4 is a progress report; clearing progressPending lets the sender's task post
            // the next one.
            if(subtype == 4) {
                sender.progressPending = false;
            }
            sender.dispatchTcpMessage(subtype, (PeerData) obj);
        }
    }

    public void stop() {
        // Resets every sender's state machine and drops them all without calling checkFinished,
        // then shuts the listener.
        if(!senders.isEmpty()) {
            for(Map.Entry<String, FileSender> entry : senders.entrySet()){
                entry.getValue().looperThread.resetState();
            }
            senders.clear();
        }
        if(listenerThread != null) {
            listenerThread.shutdown();
            listenerThread = null;
        }
    }
}
