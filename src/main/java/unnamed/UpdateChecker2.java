/*
 * Turns version-check and download results into a toast or an update activity. Constructing it
 * sets the static isChecking flag and shows a waiting toast. onResult clears the flag only in its
 * failure branches and leaves it set after a success. A single Toast is created on first use and
 * reused, so each later message replaces the one on screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.zensatra.os.NetAPP;
import com.zensatra.systemdialog.activity.ForceUpdateDialogActivity;
import com.zensatra.systemdialog.activity.InstallUpdateDialogActivity;
import com.zensatra.systemdialog.activity.UpdateDialogActivity;

public class UpdateChecker2 implements ListCallback {
    private Toast toast = null;
    /**
     * Static, so it is shared by all instances: set true by every constructor and set false only
     * by failures handled in onResult.
     */
    public static boolean isChecking = false;

    public UpdateChecker2(Activity activity) {
        isChecking = true;
        showToast("正在检查新版本，请稍候...", Toast.LENGTH_LONG);
    }

    @Override
    public void onResult(int what, ListResponse response) {
        // Case 100 handles the check result and records the check date. Case 101 handles the
        // download result. Any other value is ignored.
        switch (what) {
            case 100:
                if (response.success) {
                    // The toast is never null here because the constructor always shows one.
                    toast.cancel();
                    // The response must hold at least two pairs, the link first and the message
                    // second; fewer pairs make get throw.
                    String link = response.pairs.get(0).getValue();
                    String msg = response.pairs.get(1).getValue();

                    // On success, the error code chooses the dialog: 3003 opens
                    // UpdateDialogActivity, 3004 opens ForceUpdateDialogActivity, and any other
                    // code opens nothing. Spaces in the message become line breaks.
                    if (response.errorCode == 3003) {
                        Intent intent = new Intent(NetAPP.getContext(), UpdateDialogActivity.class);
                        // NEW_TASK is required when the starting context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("message", msg.replace(" ", "\n"));
                        intent.putExtra("link", link);
                        NetAPP.getContext().startActivity(intent);
                    } else if (response.errorCode == 3004) {
                        Intent intent = new Intent(NetAPP.getContext(), ForceUpdateDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("message", msg.replace(" ", "\n"));
                        intent.putExtra("link", link);
                        NetAPP.getContext().startActivity(intent);
                    }
                } else {
                    if (response.errorCode == 3002) {
                        showToast("已经是最新版本了！", Toast.LENGTH_SHORT);
                    } else if (response.errorCode == 3001) {
                        showToast("服务器忙！请稍后更新。", Toast.LENGTH_SHORT);
                    } else {
                        showToast("网络访问故障！请稍后更新。", Toast.LENGTH_SHORT);
                    }
                    isChecking = false;
                }
                // The date is saved after every case-100 result, success or failure.
                UpdateChecker.saveVersionCheckDate();
                break;
            case 101:
                if (response.success) {
                    Intent intent = new Intent(NetAPP.getContext(), InstallUpdateDialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    NetAPP.getContext().startActivity(intent);
                } else {
                    showToast("版本下载失败！请稍后再试。", Toast.LENGTH_SHORT);
                    isChecking = false;
                    // A failed download flags the version as still needing an update.
                    UpdateChecker.setVersionNeedUpdate(true);
                }
                break;
            default:
                break;
        }
    }

    private void showToast(String content, int duration) {
        if (toast == null) {
            // Gravity is applied only when the toast is created; later calls just change the text
            // and show it again.
            toast = Toast.makeText(NetAPP.getContext(), content, duration);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
        } else {
            toast.setText(content);
        }
        toast.show();
    }
}
