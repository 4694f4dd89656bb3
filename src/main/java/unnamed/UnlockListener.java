package unnamed;

/**
 * The lock gate that hosts an UnLockPatternView: told when the drawn pattern matches the stored one.
 */
public interface UnlockListener {
	void onUnlocked();
}
