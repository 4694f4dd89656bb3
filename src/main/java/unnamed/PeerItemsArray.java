/*
 * Bundles several peers with one shared array of file entries.
 */
package unnamed;

public class PeerItemsArray {
	public Peer[] peers;
	public FileEntry[] items;
	
	public PeerItemsArray(Peer[] peers, FileEntry[] items) {
		this.peers = peers;
		this.items = items;
	}
}
