/*
 * Receives the outcome of a connectivity check as a result kind and a connected flag.
 */
package unnamed;

public interface NetworkCallback {

  public void onResult(int type, boolean connected);
}
