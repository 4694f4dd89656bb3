package unnamed;

/**
 * Told by PinDialog whether the admin PIN change succeeded.
 */
public interface PinChangeListener {
	public void onPinResult(boolean success);
}
