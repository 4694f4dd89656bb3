/*
 * Package-visible pairing of a Peer with an int state, default 0.
 */
package unnamed;

public class PeerState {
	 Peer peer = null;
	 int state = 0;
}
