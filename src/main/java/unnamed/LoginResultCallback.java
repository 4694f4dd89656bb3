package unnamed;

/**
 * Told by RouterLoginManager how the router login ended.
 */
public interface LoginResultCallback {
	public void onLoginResult(RouterInfo2 info);
}
