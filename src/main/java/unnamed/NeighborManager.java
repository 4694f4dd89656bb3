/*
 * Discovers peers over UDP broadcasts and keeps two tables keyed by host address, sendingPeers and
 * receivingPeers. P2PHandler passes every port-2 packet to dispatchPacket, which acts on the
 * packet's sequence code differently depending on whether a ReceiverManager currently exists.
 * Changes to the receiver table go to the main handler: message 101 carries the Peer on add, and
 * 102 carries the address on removal. Each broadcast helper sends one code three times:
 * immediately, then after 250 and 500 ms.
 */
package unnamed;

import android.util.Log;

import java.net.InetAddress;
import java.util.HashMap;

public class NeighborManager
{
	private ShareController context = null;
	private P2PHandler handler;
	UdpCommunicator sender = null;
	
	private DelayedCallback heartbeatTask;
	private HashMap<String, Peer> receivingPeers = null;
	private HashMap<String, Peer> sendingPeers = null;
	
	public NeighborManager(ShareController context, P2PHandler handler, UdpCommunicator sender) {
		super();
		this.context = context;
		this.handler = handler;
		this.sender = sender;
		receivingPeers = new HashMap<String, Peer>();
		sendingPeers = new HashMap<String, Peer>();
	}

	// 接收的信息都由这里分发处理
	public void dispatchPacket(ReceiveMessage message) 
	{
		SigMessage sm = message.message;
		// With a receiver: code 3 is answered with notify 17, and both code 3 and code 16 record
		// the sender. Without one: code 1 records a receiver and answers with notify 16, code 17
		// records a receiver, and code 2 forcibly removes it.
		switch (sm.sequence) {
		case 1:
			if ( !hasNetwork() ) {
				this.addReceiver(message.message, message.address );
				handler.sendNotify( message.address, 16, null, 2 );
			}
			break;
		case 2:
			if ( !hasNetwork() ) {
				this.removeReceiver(message.address.getHostAddress(), true );
			}
			break;
		case 3:
			if ( hasNetwork() ) {
				handler.sendNotify( message.address, 17, null, 2 );
				this.addSender(message.message, message.address );
			}	
			break;
		case 16:
			if ( hasNetwork() ) {
				this.addSender(message.message, message.address );
			}
			break;
		case 17:
			if ( !hasNetwork() ) {
				this.addReceiver(message.message, message.address);
			}
			break;
		}
	}

	public void startHeartbeat() 
	{
		Callback heartCallback = new Callback() {
			public void call() {
				// Broadcasts code 1, which makes peers without a receiver record this device and
				// answer with 16.
				sender.sendBroadcast(1, 2, 2);
			}
		};
		
		// 立即发送一次，250、500毫秒后各补发一次，之后每5秒重复
		heartCallback.call();
		new DelayedCallback(handler, heartCallback, 250);
		new DelayedCallback(handler, heartCallback, 500);
		// Only the repeating 5-second task is kept so stopHeartbeat can cancel it; the 250 and 500
		// ms one-shots are not tracked.
		heartbeatTask = new DelayedCallback(handler, heartCallback, 5*1000, true);
	}
	
	public void stopHeartbeat()
	{
		if ( heartbeatTask!= null ) {
			heartbeatTask.cancel();
		}
		
		Callback stopCallback = new Callback() {
			public void call() {
				// Code 2 makes peers without a receiver drop this device at once.
				sender.sendBroadcast(2, 2, 2);
			}
		};
		
		stopCallback.call();
		new DelayedCallback(handler, stopCallback, 250);
		new DelayedCallback(handler, stopCallback, 500);
	}
	
	// 寻找和新发现的邻居节点
	public void startSearch() 
	{ 
		Callback searchCallback = new Callback() {
			public void call() {
				// Code 3 asks peers that have a receiver to answer with 17.
				sender.sendBroadcast(3, 2, 2);
			}
		};
		
		searchCallback.call();
		new DelayedCallback(handler, searchCallback, 250);
		new DelayedCallback(handler, searchCallback, 500);
	}
	
	// 保存发现的发送方
	private void addSender(SigMessage sig, InetAddress address) 
	{
		Peer peer = null;
		String addr = address.getHostAddress();
		peer = sendingPeers.get(addr);
		// A known address is left unchanged; only its first packet creates the Peer.
		if (peer == null) 
		{
			peer = new Peer(sig.localIp, addr, null,
					AppUtil.getMacByIp(addr), sig.commandCode, address);
			sendingPeers.put(addr, peer);
			Log.i( "NeighborManager", "成功添加发送方" + peer.toString() );
		}	
	}
	
	// 保存发现的接收方，有超时，将移除
	private void addReceiver(SigMessage sig, InetAddress addr) 
	{
		Peer peer = null;
		String address = addr.getHostAddress();
		peer = receivingPeers.get(address);
		if (peer == null) 
		{
			peer = new Peer(sig.localIp, address, null,
					AppUtil.getMacByIp(address), sig.commandCode, addr);
			receivingPeers.put(address, peer);
			context.getMainHandler().sendMessage( 
					context.getMainHandler().obtainMessage(101, peer));

			Log.i( "NeighborManager", "成功添加接收方" + peer.toString() );
			// On expiry the timeout calls removeListener, which goes through removeReceiver
			// without force.
			peer.startTimeout(handler, removeListener);
		}
		else {
			// A repeated packet from a known receiver restarts its timeout and so keeps it listed.
			peer.restartTimeout();
		}
	}
	
	// 移除不活跃的接收方
	private void removeReceiver(String address, boolean force) 
	{
		Peer peer = receivingPeers.get(address);
		if( peer!=null )
		{
			// A timeout on a peer in state 1 only restarts the timer. Forced removal, or any other
			// state, deletes the entry and notifies the main handler.
			if( force==false && peer.getState()==1 ) {
				// 重新激活计时
				peer.restartTimeout();
			}
			else {
				peer.stopTimeout();
				receivingPeers.remove( address );
				
				Log.i("NeighborManager", "成功删除接收方" + peer.toString() );
				context.getMainHandler().sendMessage( context.
						getMainHandler().obtainMessage(102, address) );
			}
		}
	}

	public Peer getSender(String addr) 
	{
		return sendingPeers.get(addr);
	}

	public Peer getReceiver(String addr) {
		return receivingPeers.get(addr);
	}

	// 接收管理器是否存在
	private boolean hasNetwork() {
		// Counts as true only while P2PHandler holds a ReceiverManager.
		return handler.getReceiver()!=null;
	}

	private TimeoutListener removeListener = new TimeoutListener() {
		@Override
		public void onTimeout(String address) {
			removeReceiver(address, false);
		}
	};
	
}
