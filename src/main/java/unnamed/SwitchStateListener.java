package unnamed;

/**
 * Told by a ShSwitchView when the user turns it on or off.
 */
public interface SwitchStateListener {

	public void onStateChanged(boolean isOn);
}
