/*
 * Receives a map command's code and CommandResult on the main thread.
 */
package unnamed;

public interface MapCallback {
	public void onResult(int code, CommandResult result);
}
