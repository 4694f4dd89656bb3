package unnamed;

import java.net.InetAddress;

/**
 * Wrapper for a message received from a peer, with its address and port.
 */

public class ReceiveMessage {

	SigMessage message;
	InetAddress address;
	int port;
	
	public ReceiveMessage(String strMessage, InetAddress address, int port) {
		// The raw string goes into a SigMessage. address and port identify the sender.
		message = new SigMessage(strMessage);
		this.address = address;
		this.port = port;
	}
}
