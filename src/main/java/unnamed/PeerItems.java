package unnamed;

/**
 * A peer together with its items
 */
public class PeerItems {
	public Peer peer;
	public FileEntry[] items;
	
	/**
	 * The array is kept by reference, so later changes to it show through items.
	 */
	public PeerItems(Peer peer, FileEntry[] items) {
		this.peer = peer;
		this.items = items;
	}
}
