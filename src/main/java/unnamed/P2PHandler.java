/*
 * Central handler for peer-to-peer messages on the given looper. init must run before messages
 * arrive: it starts the UDP communicator and creates the NeighborManager. handleMessage routes
 * each message by arg2 to the neighbor, sender or receiver manager, and replies to the remote side
 * itself when the needed manager is missing. The send helpers forward either to the UDP
 * communicator or to ShareController's main handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.net.InetAddress;

public class P2PHandler extends Handler {

	private ShareController context = null;
	private UdpCommunicator sender = null;
	private FileSenderManager senderManager = null;
	private ReceiverManager receiver = null;
	NeighborManager neighborManager = null;
	
	public P2PHandler(Looper loop) {
		super(loop);
	}

	public void init( ShareController context ) 
	{
		this.context = context;
		sender = new UdpCommunicator(this.context, this);
		sender.start();
		
		neighborManager = new NeighborManager(this.context, this, sender);
		
		// startSearch sends its first broadcast directly, so it runs on a separate thread instead
		// of the caller's.
		new Thread( new Runnable(){
			@Override
			public void run() {
				neighborManager.startSearch();
			}
		}).start();
	}
	
	public void release() {
		if( sender!=null ) {
			sender.stopListening();
			sender = null;
		}
		// The receiver and sender are stopped before neighborManager is cleared, since
		// stopReceiver uses it to stop the heartbeat.
		if( receiver!=null ) stopReceiver();
		if( senderManager!=null ) stopSender();
		neighborManager = null;
	}
	
	public void startReceiver()
	{
		// receiver is set before the heartbeat starts, so NeighborManager already treats this
		// device as having a network.
		receiver = new ReceiverManager( this );
		new Thread( new Runnable(){
			@Override
			public void run() {
				neighborManager.startHeartbeat();
			}
		}).start();
	}
	public void stopReceiver()
	{
		// Must follow startReceiver, since receiver is dereferenced without a check.
		neighborManager.stopHeartbeat();
		receiver.stop();
		receiver = null;
	}
	
	public void startSender()
	{
		senderManager = new FileSenderManager(this);
	}
	public void stopSender()
	{
		senderManager.stop();
		senderManager = null;
	}
	
	/// Handler 委托处理函数，各 Manager 分别处理
	@Override
	public void handleMessage(Message mgs) 
	{
		// arg2 picks the manager. arg1 equal to 3 marks messages that get a reply when that
		// manager is missing.
		int address = mgs.arg1;
		int port = mgs.arg2;
		
		switch (port) 
		{
		case 2:
			neighborManager.dispatchPacket( (ReceiveMessage)mgs.obj );
			break;
		case 4:
			if (senderManager == null) {
				Log.e("P2PHandler", "SenderManager is not existed.");
				// Without a sender manager, query 81 goes back unless the message was 80.
				if (address == 3 && mgs.what != 80) {
					sendQuery( ((ReceiveMessage) mgs.obj).address, 81, null, 2 );
				}
				break;
			}
			senderManager.dispatchMessage(mgs.what, mgs.obj, address);
			break;
		case 5:
			if (receiver == null) {
				Log.e("P2PHandler", "P2PReceiver is not existed.");
				if (address == 3) {
					// Without a receiver, message 32 gets ack 34 with content "1012", and any
					// other message except 81 gets ack 80.
					if (mgs.what == 32) {
						sendAck( ((ReceiveMessage) mgs.obj).address,
								34, String.valueOf(1012), 2 );
						break;
					}
					if (mgs.what != 81)
						sendAck( ((ReceiveMessage) mgs.obj).address,
								80, null, 2);
				}
				break;
			}
			receiver.dispatchMessage(mgs.what, mgs.obj, address);
			break;
		}
	}

	public NeighborManager getNeighborManager() {
		return neighborManager;
	}
	
	public ReceiverManager getReceiver() {
		return receiver;
	}
	
	/**
	 * 向自已(handleMessage)发送消息
	 * @param what
	 * @param args1
	 * @param args2
	 * @param obj
	 */
	public void sendSelf(int what, int args1, int args2, Object obj) {
		this.sendMessage( this.obtainMessage(what, args1, args2, obj) );
	}

	public void sendToContext(int what, int args1, int args2, Object obj) {
		context.getMainHandler().sendMessage(context.getMainHandler().obtainMessage(what, args1, args2, obj) );
	}
	
	public void sendToContextPayload(int what, Object obj) {
		context.getMainHandler().sendMessage(context.getMainHandler().obtainMessage(what,obj) );
	}
	
	public void sendToContextWhat(int what) {
		context.getMainHandler().sendMessage(context.getMainHandler().obtainMessage(what) );
	}
	
	public void sendQuery( InetAddress addr, int indicator, String content, int port) 
	{
		// The three helpers differ only in the type value 5, 4 or 2 they pass on; after release
		// they send nothing.
		if( sender!=null) sender.sendMessage(addr, indicator, 5, content, port );
	}
	public void sendAck( InetAddress addr, int indicator, String content, int port) 
	{
		if( sender!=null) sender.sendMessage(addr, indicator, 4, content, port );
	}
	public void sendNotify( InetAddress addr, int indicator, String content, int port) 
	{
		if( sender!=null) sender.sendMessage(addr, indicator, 2, content, port );
	}        
}
