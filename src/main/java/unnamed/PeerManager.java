package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * PeerManager class manages data of remote peers.
 * <p>
 * PeerManager manages the list of peers, called peers, and the list
 * of selected peers, both holding objects of type Peer.
 * </p>
 */

public class PeerManager {
	/**
	 * static instance to get the PeerManager instance
	 */
	private static final PeerManager instance = new PeerManager();
	
	/**
	 * 
	 * @return
	 * 		PeerManager		
	 */
	public static PeerManager getInstance() {
		return instance;
	}

	/**
	 * List of all known peers
	 * 
	 * List of Peer that user has select to transfer to
	 */
	private List<Peer> peers = new ArrayList<Peer>();
	/**
	 * Selection is kept apart from peers. removePeer leaves a selected peer in this list, and only
	 * clearAll or clearSelected clears both.
	 */
	private List<Peer> selectedPeers = new ArrayList<Peer>();

	/**
	 * adds a Peer instance
	 * @param peer
	 * 		Peer object.
	 */
	public void addPeer(Peer peer) {
		boolean exists = false;
		for (int i = 0; i < peers.size(); i++) {
			// Peers are unique by id. A null peer never matches and is appended.
			if (peer != null && peers.get(i).id.equals(peer.id))
				exists = true;
		}
		if (!exists)
			peers.add(peer);
	}

	/**
	 * Removes a peer based on its id
	 * 
	 * @param id
	 * 		the id of the peer to remove
	 */
	public void removePeer(String id) {
		for (Iterator<Peer> iterator = peers.iterator(); iterator.hasNext();) {
			Peer p = iterator.next();
			if (p.id.equals(id))
				iterator.remove();
		}
	}

	public List<Peer> getSelectedPeers() {
		return selectedPeers;
	}

	public Peer[] getSelectedArray() {
		// Returns a new array each call. Changing it does not affect the selection.
		return selectedPeers.toArray(new Peer[0]);
	}

	
	/**
	 * Selects a peer
	 * @param peer
	 * 		coressponding to peer to be selected
	 */
	public void selectPeer(Peer peer) {
		// contains uses Peer.equals, which compares ids, so two Peer objects with the same id are
		// selected once.
		if (!selectedPeers.contains(peer))
			selectedPeers.add(peer);
	}

	/**
	 * Returns the peer list
	 * @return
	 * 		List of peers
	 */
	public List<Peer> getPeers() {
		return peers;
	}

	/**
	 * Removes all peers and all selected peers
	 */
	public void clearAll() {
		// Clears both lists, so no selected peer outlives the peer list.
		peers.clear();
		selectedPeers.clear();
	}

	/**
	 * Removes only selected peers
	 */
	public void clearSelected() {
		selectedPeers.clear();
	}

	/**
	 * Finds a peer with the specified id (string)
	 * 
	 * @param id
	 * 		a string containing the id of the peer
	 * @return
	 * 		Peer having the required id, or the first peer if none matches
	 */
	public Peer findPeer(String id) {
		int i;
		for (i = 0; i < peers.size(); i++) {
			// On a match, i stays at that index after the break.
			if (peers.get(i).id.equals(id))
				break;
		}
		// When nothing matches, the first peer is returned instead of null. With no peers at all,
		// get(0) throws.
		if (i >= peers.size())
			i = 0;
		return peers.get(i);
	}

	/**
	 * Returns whether a peer is currently selected or not
	 * @param id
	 * 		a string containing the id of the peer
	 * @return
	 * 		true if yes, else false
	 */
	public boolean isSelected(String id) {
		boolean selected = false;
		for (int i = 0; i < selectedPeers.size(); i++) {
			// Matches by id, the same test Peer.equals uses.
			if (selectedPeers.get(i).id.equals(id)) {
				selected = true;
				break;
			}
		}
		return selected;
	}

	/**
	 * deselects the peer based on its id
	 * @param id
	 * 			a string containing the id of the peer
	 */
	public void deselectPeer(String id) {
		int pos = -1;
		// Only the first peer with this id is removed. Selections made through selectPeer never
		// hold two peers with the same id.
		for (int i = 0; i < selectedPeers.size(); i++) {
			if (selectedPeers.get(i).id.equals(id)) {
				pos = i;
				break;
			}
		}
		if (pos != -1)
			selectedPeers.remove(pos);
	}

}
