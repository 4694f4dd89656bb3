/*
 * Callback invoked, with no arguments, when the access point state changes.
 */
package unnamed;

public interface ApActionListener {
	void onApStateChanged();
}
