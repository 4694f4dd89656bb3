/*
 * Callback for a two-step template refresh. A successful result 104 sends request 105 with this
 * object as listener, and result 105 clears the stored refreshed flag if it is set. A failed 104
 * or any 105 clears the static isRunning flag and wakes the waiters in RouterManager2.
 */
package unnamed;

import android.view.Gravity;
import android.widget.Toast;

import com.zensatra.os.NetAPP;

public class TemplateRefresher implements ListCallback {
    /**
     * Shared by all instances; UpdateChecker does not start a refresh while it is true.
     */
    public static boolean isRunning = false;
    private Toast toast = null;
    private ListCallback listener = this;
    private boolean toastEnabled;

    public TemplateRefresher(boolean toastEnabled) {
        this.toastEnabled = toastEnabled;
        isRunning = true;
    }

    @Override
    public void onResult(int what, ListResponse result) {
        switch (what) {
            case 104:
                if (result.success) {
                    CommandDispatcher.getInstance().sendPairCommand(null, 105, null, listener);
                } else {
                    // Error 3007 only cancels a shown toast; other codes are read into a local and
                    // not used further.
                    if (result.errorCode == 3007)
                        showToast(null, Toast.LENGTH_SHORT);
                    else {
                        int errorCode = result.errorCode;
                    }
                    isRunning = false;
                    RouterManager2.getInstance().wakeWaiters();
                }
                // Saved after either outcome of 104.
                UpdateChecker.saveTemplateCheckDate();
                break;
            case 105:
                if (result.success && UpdateChecker.isTemplateRefreshed())
                    UpdateChecker.setTemplateRefreshed(false);
                isRunning = false;
                RouterManager2.getInstance().wakeWaiters();
                break;
        }
    }

    /**
     * Null text cancels an existing toast; the first non-null text creates the toast and later
     * ones only replace its text.
     */
    private void showToast(String text, int style) {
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
