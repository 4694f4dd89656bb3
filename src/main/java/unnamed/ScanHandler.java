/*
 * Dispatches scan messages on the scanner's looper thread. 901 starts a scan and 900 ends it. 905
 * and 907 are worker reports that count one more host done in the worker's group and add
 * 15/hostCount progress. After every message, handled or not, checkGroups decides whether all
 * groups are done.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ScanHandler extends Handler {
    final NetScanner scanner;

    public ScanHandler(NetScanner scanner, Looper looper) {
        super(looper);
        this.scanner = scanner;
    }        

    @Override 
    public void handleMessage(Message msg) {
        // Handle message
        int what;

        what = msg.what;

        switch (what) {
        case 900:
            scanner.finishScan();
            break;
        case 901:
            scanner.startTime = System.currentTimeMillis(); // 开始时间
            scanner.progress = 0; // 进度

            // save found devices(在startGroup前需要保存历史记录)
            ScanManager.getInstance().saveIpGroups(ScanManager.getInstance().ipGroups);
            ScanManager.getInstance().ipGroups.clear();
            
            // 填充gatewayHost和myHost
            if (scanner.collectLocalInfo() == false) {// 没有正确获得网关、mac信息，scan fail
                scanner.failScan();
                break;
            }

            // 向候选ip发送查询
            scanner.sendPings();
            // 启动各组
            scanner.startGroups();

            break;
        case 905:
            {
                ScanWorker worker;
                ClientInfo deviceInfo;

                worker = (ScanWorker) msg.obj;
                worker.getTask().onWorkerDone();

                deviceInfo = new ClientInfo(worker.getClientInfo());
                // The float sum is cast back to int. With 4 hosts each report adds 3.75, so 25
                // becomes 28 and then 31, and fractions are lost.
                scanner.progress += 1.0f / (float) worker.getTask()
                        .getHostCount() * 15;

                // Only 905 forwards a copy of the worker's client info; 907 reports progress alone
                // with 903.
                scanner.sendResult(3, deviceInfo);
                break;
            }
        case 907:
            {
                ScanWorker worker;

                worker = (ScanWorker) msg.obj;
                worker.getTask().onWorkerDone();

                scanner.progress += 1.0f / (float) worker.getTask()
                        .getHostCount() * 15;
                scanner.sendResult(903, null);

                break;
            }

        default:
            super.handleMessage(msg);
        }
        scanner.checkGroups();
    }
}
