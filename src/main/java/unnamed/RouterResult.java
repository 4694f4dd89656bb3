package unnamed;

/**
 * What RouterManager2.sendWelcome found: whether the router still takes its factory password.
 */
public class RouterResult {
	public boolean defaultPasswordUsed = false;
}
