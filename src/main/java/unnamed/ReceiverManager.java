/*
 * Holds at most one active FileReceiver and routes each message to it by source: 3 from a peer, 0
 * from the UI, 6 from the TCP thread. A peer's message 32 starts a receive only when none is
 * active. It parses the payload into file entries and picks FileReceiverV1 or FileReceiverV2 by
 * peer version. Other peer messages reach the receiver only if they come from its peer's address,
 * and the rest are answered with ack 80. stopReceiver resets the receiver's state and clears it,
 * freeing the manager for the next request.
 */
package unnamed;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Receiver manager: dispatches all messages and starts a new receiver for an incoming request.
 */
public class ReceiverManager
{
    /**
     * Also handed to each receiver as its sender.
     */
    protected P2PHandler messenger;
    /**
     * Non-null while a transfer is active, and a new 32 is refused during that time.
     */
    private FileReceiver receiver;

    public ReceiverManager(P2PHandler messager) {
        this.messenger = messager;
        this.receiver = null;
    }
    
    protected void stopReceiver() {
    	if (receiver!= null){
    		receiver.state.resetState();
    		this.receiver = null;
    	}
    	
    }
    
    private void startReceive(ReceiveMessage message){
    	 String peerId = message.address.getHostAddress();
         // Entries are NUL-separated: "a\0b" yields two FileEntry objects. Trailing separators are
         // dropped by split, so "a\0b\0" also yields two.
         String[] filesArray = message.message.payload.split("\0");
         FileEntry[] items = new FileEntry[filesArray.length];
         for (int i = 0; i < filesArray.length; i++) {
             items[i] = new FileEntry(filesArray[i]);
             Log.i("FileReceiverManager", items[i].toString());
         }
         // The peer must already be known as a sender. Otherwise it gets 34 with reason 1014 and
         // no receiver is created.
         Peer neighbor = messenger.getNeighborManager().getSender(peerId);
         if(neighbor == null) {
             try {
             	// If the address cannot be resolved, no reply is sent and the request is dropped.
             	messenger.sendAck(InetAddress.getByName(peerId), 34, String.valueOf(1014), 2);
             } catch (UnknownHostException e) {
								 
			}
         	return;
         }
         
        // Version 1 peers get FileReceiverV1, and any other version gets FileReceiverV2.
        if(neighbor.version == 1) {
         	receiver = new FileReceiverV1(this, neighbor, items);  
         } else {
         	receiver = new FileReceiverV2(this, neighbor, items);
         }
         PeerItems peerItem = new PeerItems(neighbor, items);
         // Message 50 goes out only after the receiver is set, so UI replies routed with source 0
         // find it.
         messenger.sendToContextPayload(50, peerItem);
    	
    	
    }

    void dispatchMessage(int what, Object arg, int from) {
        // message from a peer
        if (from == 3) {
        	ReceiveMessage message = (ReceiveMessage)arg;
            if (what == 32) {
                 if (receiver != null){
                	 Log.e("FileReceiverManager","ReceiverManager is running.");
                     // The refusal echoes the request's command code as the stage argument.
                     messenger.sendAck(message.address, 34, String.valueOf(1010), message.message.commandCode);
                     return;
                 }
                 
                  startReceive(message);
            } else {
                // Matching on host address keeps a second peer from driving the current transfer.
                if (receiver != null && receiver.peer.id.equals(message.address.getHostAddress())) {
                    receiver.dispatchCommMSG2(what, (ReceiveMessage)arg);
                    return;
                }

                Log.e("FileReceiverManager", "received wrong msg from peer: " + message.address.getHostAddress());
                if (receiver != null)
                    Log.e("FileReceiverManager", "Receiver: " + receiver.toString());
                else
                    Log.e("FileReceiverManager", "Receiver: null");

                // Unmatched messages get ack 80, but an 81 is only logged, so it never triggers
                // another reply.
                if(what != 81)
                    messenger.sendAck(message.address, 80, null, message.message.commandCode);
                else
                    Log.e("FileReceiverManager", "Receiver is null, and received UNEXPECTED msg from peer: " + message.address.getHostAddress());
            }
        // message from the UI
        }else if(from == 0) {
            if(receiver == null) {
                Log.e("FileReceiverManager", "Receiver is not existed, from UI. cmd: " + what);
                return;
            }
            receiver.dispatchUIMSG2(what, arg);
        // message from the TCP thread
        } else if(from == 6) {
            if(receiver == null) {
                Log.e("FileReceiverManager", "Receiver is not existed, from TCP Thread. cmd: " + what);
                return;
            }
            if(what == 54) {
                // For code 54, connected is cleared before the receiver sees the message.
                receiver.connected = false;
            }
            receiver.dispatchTCPMSG2(what, arg);
        }
    }

    public void stop() {
        // Same effect as stopReceiver, and it does nothing when no receiver is active.
        stopReceiver();
    }
}
