/*
 * Callback for a two-step router template update sent through CommandDispatcher. A successful
 * result 102 triggers request 103 with this same object as listener, and result 103 ends the run.
 * Each final outcome stores a result code (3001, 3005, 3006, 3007 or 3010), clears the static
 * isRunning flag and wakes the threads waiting in RouterManager2. Toasts appear only when enabled
 * at construction, and a single Toast instance is reused.
 */
package unnamed;

import android.view.Gravity;
import android.widget.Toast;

import com.zensatra.os.NetAPP;

public class RouterTemplateDownloader implements ListCallback {
    /**
     * Static and shared by all instances: each constructor sets it, either final result clears it,
     * and UpdateChecker reads it so it does not start a second run.
     */
    public static boolean isRunning = false;
    /**
     * -1 means no result yet.
     */
    private int resultCode;
    private String resultMessage;
    private boolean toastEnabled;
    private Toast toast = null;
    /**
     * Passed as the callback for the follow-up request 103, so that result comes back into
     * onResult.
     */
    private ListCallback listener = this;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public RouterTemplateDownloader(boolean toastEnabled) {
        this.toastEnabled = toastEnabled;
        this.resultCode = -1;
        isRunning = true;
        resultMessage = null;
    }

    @Override
    public void onResult(int what, ListResponse result) {

        switch (what) {
            case 102:
                if (result.success) {
                    // This text stays on screen while request 103 runs; the statistic records the
                    // net type and version joined by "_".
                    showToast("\u4e0b\u8f7d\u8def\u7531\u5668\u6a21\u7248...", Toast.LENGTH_LONG);
                    CommandDispatcher.getInstance().sendPairCommand(null, 103, null, listener);
                    StatisticManager.getInstance().setStatText(1033, RouterConfig.getNetType()+"_"+RouterConfig.getNerVersion());
                } else {
                    // 3007 only cancels any toast, 3006 records a statistic without a toast, and
                    // any other error shows a connection failure message and is stored as 3001.
                    if (result.errorCode == 3007) {
                        showToast(null, Toast.LENGTH_SHORT);
                        resultCode = 3007;
                        resultMessage = result.errorMessage;
                    } else if (result.errorCode == 3006) {
                        StatisticManager.getInstance().setStatText(1034, RouterConfig.getNetType());
                        resultCode = 3006;
                        resultMessage = result.errorMessage;
                    } else {
                        showToast("\u65e0\u6cd5\u8fde\u63a5\u670d\u52a1\u5668\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5!", Toast.LENGTH_SHORT);
                        resultCode = 3001;
                        resultMessage = result.errorMessage;
                    }

                    // Only failures end the run here; on success isRunning stays set until result
                    // 103 arrives.
                    isRunning = false;
                    RouterManager2.getInstance().wakeWaiters();
                }
                // The check date is saved after 102 whether it succeeded or not, which resets the
                // day count UpdateChecker compares against.
                UpdateChecker.saveTemplateCheckDate();
                break;

            case 103:
                if (result.success) {
                    String cs = ScanManager.getBssid();
                    // If the current BSSID was marked unsupported, the user is told it is now
                    // supported and the mark is removed.
                    if (RouterConfig.loadNonSupportRouter(cs)) {
                        showAlreadySupported();
                        RouterConfig.removeNonSupportRouter(cs);
                    }
                    showToast(null, Toast.LENGTH_SHORT);
                    resultCode = 3005;
                } else {
                    showToast("\u8def\u7531\u5668\u5339\u914d\u6a21\u677f\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5\uff01", Toast.LENGTH_SHORT);
                    resultCode = 3010;
                }
                // Cleared on both success and failure of 103.
                RouterConfig.loadedFlag = false;
                isRunning = false;
                RouterManager2.getInstance().wakeWaiters();
                break;
        }
    }

    private void showAlreadySupported() {
        AppUtil.showShortToast("\u60a8\u7684\u8def\u7531\u5668\u6a21\u7248\u5df2\u7ecf\u652f\u6301\uff0c\u60a8\u4ee5\u540e\u53ef\u4ee5\u767b\u5f55\u8def\u7531\u5668\u8fdb\u884c\u7ba1\u7406\u4e86\uff01");
    }

    private void showToast(String text, int style) {
        // Null text cancels an existing toast and does nothing when there is none. The first
        // non-null text creates the toast; later texts only replace its text, and the style passed
        // then is ignored.
        if (!toastEnabled)
            return;

        if (toast != null) {
            if (text == null) {
                toast.cancel();
            } else {
                toast.setText(text);
                toast.show();
            }
        } else {
            if (text != null) {
                toast = Toast.makeText(NetAPP.getInstance(), text, style);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.show();
            }
        }
    }

}
