/*
 * Callback receiving an integer result together with the DeviceInfo2 it concerns.
 */
package unnamed;

public interface ResultListener {
    public void onResult(int result, DeviceInfo2 task);
}
