/*
 * Callback given a peer id when that peer's timeout fires.
 */
package unnamed;

public interface TimeoutListener {
	public void onTimeout(String id);
}
