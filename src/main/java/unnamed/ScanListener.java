/*
 * Receives each discovered device with a percent progress, then the end-of-batch result.
 */
package unnamed;

import java.util.ArrayList;

public interface ScanListener {

    public void onDeviceFound(ClientInfo scanedDevice, int progress);
    
    public void onBatchDone(ArrayList<HostEntry> entries, boolean finished);
}
