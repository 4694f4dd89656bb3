/*
 * Receives the devices found and the error messages produced during a P2P device search.
 */
package unnamed;

public interface SearchListener {

	public void onDevice(Peer peer);

	public void onMessage(String message);

}
