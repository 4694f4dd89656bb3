/*
 * Declares a single callback that receives one SpeedInfo speed update.
 */
package unnamed;

public interface SpeedUpdateListener {

	public void onSpeedUpdate(SpeedInfo si);
}
