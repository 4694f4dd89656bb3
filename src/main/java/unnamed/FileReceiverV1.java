/*
 * Drives one incoming transfer through a ReceiverStateMachineV1, reacting to messages from a peer,
 * from the UI and from its FileRecvThread. Each dispatch method first asks checkState2 whether the
 * code is allowed from that source (3 peer, 0 UI, 6 TCP) and drops it if not. The UI's message 51
 * acks the peer and moves to state 2, and the peer's 35 starts the receiving thread and moves to
 * state 3. That thread's 53 moves to state 4, and its later messages report progress, completion
 * or an error code. Cancel, reject, completion and error paths end in stopManager, which resets
 * the state machine and detaches this receiver from its manager.
 */
package unnamed;

import android.util.Log;

/**
 * 接收方实现
 */
public class FileReceiverV1 extends FileReceiver
{
    protected FileRecvThread tcpReceiver = null;
    
    private long startTime;
    private long endTime;

    public FileReceiverV1(ReceiverManager manager, Peer neighbor, FileEntry[] items) {
        super(manager, neighbor, items);

        state = new ReceiverStateMachineV1(this);
        state.setStateWithName(1, neighbor.id);
        stage = 1;
    }

 
    @Override
    public void dispatchCommMSG2(int what, ReceiveMessage msg)
    {
        // The sender's host address serves as the peer id, the same value ReceiverManager compares
        // against peer.id.
        String peerId = msg.address.getHostAddress();
        if(!state.checkState2(what, 3, peerId)) /* else从manager收到的Comm消息一律忽略. */
            return;

        switch(what) {
            /* 发送者发送Prepare消息, 准备连接 */
            case 35:
                Log.d("FileReceiver V1", "try to established TCP link.");
                tcpReceiver = new FileRecvThread(sender, this);
                tcpReceiver.start();
                state.setStateWithName(3, peerId);
                state.onStateEntered(15000);
                // startTime is taken when the link is started, so the duration logged at 55
                // includes TCP setup as well as the transfer.
                startTime = System.currentTimeMillis();
                break;
            /* 取消传输 */
            case 37:
                stopManager();
                // The context learns of failures through message 57 with a reason code. It is 1000
                // here, 1001 from abort, and the TCP codes 1002–1004 otherwise.
                sender.sendToContext(57, 1000, 0, null);
                break;
            /* 对端无法识别消息, 只记录日志. */
            case 81:
                Log.e("FileReceiver V1", "对端无法识别消息，" + state.toString());
                break;
        }
    }

    @Override
    public void dispatchUIMSG2(int what, Object obj)
    {
    	
    	if(!state.checkState2(what, 0, null)) 
            return;

        switch(what) {
            /* UI发送取消指令. */
            case 56:
                stopManager();
                // A UI cancel is also sent on to the peer as ack 36, which a peer cancel is not.
                sender.sendAck(peer.inetAddress, 36, null, stage);
                break;
            case 51:
                // Ack 33 goes to the peer, then state 2 is entered with the state timer armed. The
                // peer's 35 later moves it to state 3.
                sender.sendAck(peer.inetAddress, 33, null, stage);
                state.setStateWithName(2, peer.id);
                state.onStateEntered(15000);
                break;
            case 52:
                stopManager();
                // The refusal carries reason 1010, the same code ReceiverManager sends when a
                // transfer is already running.
                sender.sendAck(peer.inetAddress, 34, String.valueOf(1010), stage);
                break;
        }
    }

    @Override
    public void dispatchTCPMSG2(int what, Object obj)
    {
    	if(!state.checkState2(what, 6, null)) 
            return;

        switch(what) {
            /* TCP连接初始化完成, Files array. */
            case 53:
                Log.d("FileReceiver V1", "TCP link established.");
                state.cancelTasks();
                state.setStateWithName(4, peer.id);
                break;
            /* 报告Progress Percent */
            case 54:
                // Progress is forwarded unchanged under the same code. ReceiverManager has already
                // cleared connected for this code before the call.
                sender.sendToContextPayload(what, obj);
                break;
            case 55:
        		// The receiver is detached before the context is told of completion.
        		stopManager();
                sender.sendToContextWhat(55);
                endTime = System.currentTimeMillis();
                // Elapsed milliseconds are divided as float and truncated: 12700 ms gives 12.7,
                // logged as 12s.
                Log.i("FileReceiver V1", "File received over, it costs " + String.valueOf((long) ((endTime - startTime) / 1000.0F)) + "s.");
                
                break;
                
            case 1002:
            case 1003:
            case 1004:
                stopManager();
                sender.sendToContext(57, what, 0, null);
                break;
        }
    }
    
    /**
     * Stops this receiver through the manager.
     */
    final void stopManager(){
    	// Resets the state machine and clears the manager's receiver, after which a new message 32
    	// can start another receive.
    	manager.stopReceiver();
    	
    }

    /**
     * 主动中断
     *
     */
    final void abort()
    {
        // Reports reason 1001 to the context, then sends ack 36 to the peer with the current
        // stage.
        sender.sendToContext(57, 1001, 0, null);
        
        sender.sendAck(peer.inetAddress, 36, null, stage);
   }

}
