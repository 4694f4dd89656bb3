/*
 * Couples a Peer with an arbitrary payload object in one value.
 */
package unnamed;

public class PeerData {
	public Peer peer;
	public Object data; 
	
	public PeerData(Peer peer, Object data) {
		this.peer = peer;
		this.data = data;
	}
}
