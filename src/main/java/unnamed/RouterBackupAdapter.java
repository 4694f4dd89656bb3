/*
 * Feeds the backup activity's file list into a list view, one row per backup item showing its file
 * name and save time. The activity's list is read on every call, so the count, items and rows
 * follow whatever the activity holds at that moment. Each row's close icon opens a confirmation
 * dialog that is stored on the activity. The confirm button deletes the backup file from the app's
 * files directory, removes the list entry, saves the list and refreshes the activity's adapter.
 * The other two buttons only dismiss the dialog and clear its reference.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensatra.RouterBackupActivity;
import com.zensatra.os.NetAPP;

import java.io.File;

/**
 * 列表适配器类
 */
public class RouterBackupAdapter extends BaseAdapter {
    final RouterBackupActivity activity;
    private LayoutInflater inflater;

    /**
     * The inflater comes from the passed context, while resources and dialogs use the activity.
     */
    public RouterBackupAdapter(final RouterBackupActivity activity, final Context context) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return RouterBackupActivity.getFileList(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return RouterBackupActivity.getFileList(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an item's id shifts whenever an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows come back with their old content. The texts, for non-null items, and
            // the click listener below are set again on every call.
            convertView = inflater.inflate(R.layout.router_backup_item, null);
        }
        // 初始化界面控件
        TextView fileNameView = (TextView) convertView.findViewById(R.id.file_name);
        TextView saveTimeView = (TextView) convertView.findViewById(R.id.save_time);
        ImageView deleteView = (ImageView) convertView.findViewById(R.id.close);
        deleteView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.close_v3));
        final BackupItem curBackupFile = RouterBackupActivity.getFileList(activity).get(position);
        // A null entry leaves the recycled row's earlier texts in place. A null name or time shows
        // placeholder text instead.
        if (curBackupFile != null) {
            if (curBackupFile.getFileName() != null) {
                fileNameView.setText(curBackupFile.getFileName());
            } else {
                fileNameView.setText("没有文件名");
            }
            if (curBackupFile.getSaveTime() != null) {
                saveTimeView.setText(curBackupFile.getSaveTime());
            } else {
                saveTimeView.setText("没有存储时间");
            }
        }
        // The listener captures this call's position, not the item, so it acts on whatever item
        // sits at that index when the user confirms.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出删除确认对话框
                System.out.println("------GPF----removeFile响应点击");
                // The dialog is kept on the activity so that any of the three buttons can dismiss
                // it and clear the reference.
                RouterBackupActivity.setActionDialog(activity, new Dialog(activity));
                View dialog_content = LayoutInflater.from(activity).inflate(
                        R.layout.common_alert_dialog_content, null);
                // requestFeature has to run before setContentView below, because a window no
                // longer accepts feature requests once its content is set.
                RouterBackupActivity.getActionDialog(activity).getWindow().requestFeature(
                        Window.FEATURE_NO_TITLE);
                RouterBackupActivity.getActionDialog(activity).getWindow().setGravity(
                        Gravity.CENTER);
                RouterBackupActivity.getActionDialog(activity).setContentView(dialog_content);
                RouterBackupActivity.getActionDialog(activity).setCanceledOnTouchOutside(true);
                RouterBackupActivity.getActionDialog(activity).show();
                // 根据不同的id(名字)来获取按钮对象
                Button actionButtonYesButton = (Button) dialog_content.findViewById(
                        R.id.actionYes);
                // 设置点击监听
                actionButtonYesButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // 删除对应的备份文件和列表项
                        File filesDir = NetAPP.getInstance().getFilesDir();
                        String path = filesDir.getAbsolutePath() + "/";
                        // The captured position is checked again because items may have been
                        // removed since the row was drawn. For example, if a 2-item list has
                        // shrunk to 1 item, position 1 is out of range and only the error toast
                        // appears.
                        if (position < RouterBackupActivity.getFileList(activity).size()) {
                            // The file path is the app files directory plus a slash plus the
                            // item's stored name.
                            File file = new File(path + BackupItem.fileNameOf(RouterBackupActivity
                                    .getFileList(activity).get(position)));
                            if (file.exists()) {
                                // If the delete fails, the list entry and the saved list stay
                                // unchanged; only a failure toast is shown and the dialog is
                                // closed.
                                if (file.delete()) {
                                    // 删除列表中的项
                                    RouterBackupActivity.getFileList(activity).remove(position);
                                    // Saving right after the removal keeps the stored list
                                    // matching the in-memory one before the view refreshes.
                                    RouterBackupActivity.saveBackupList(activity);
                                    AppUtil.showShortToast("该备份已删除");
                                    // 刷新
                                    RouterBackupActivity.getAdapter(activity).notifyDataSetChanged();
                                    if (RouterBackupActivity.getActionDialog(activity) != null) {
                                        RouterBackupActivity.getActionDialog(activity).dismiss();
                                        RouterBackupActivity.setActionDialog(activity, null);
                                    }
                                } else {
                                    AppUtil.showShortToast("该备份删除失败，请重新删除！");
                                    if (RouterBackupActivity.getActionDialog(activity) != null) {
                                        RouterBackupActivity.getActionDialog(activity).dismiss();
                                        RouterBackupActivity.setActionDialog(activity, null);
                                    }
                                }
                            } else {
                                // 文件不存在，也直接删除列表中的项
                                RouterBackupActivity.getFileList(activity).remove(position);
                                RouterBackupActivity.saveBackupList(activity);
                                AppUtil.showShortToast("该备份已删除");
                                // 刷新
                                RouterBackupActivity.getAdapter(activity).notifyDataSetChanged();
                                if (RouterBackupActivity.getActionDialog(activity) != null) {
                                    RouterBackupActivity.getActionDialog(activity).dismiss();
                                    RouterBackupActivity.setActionDialog(activity, null);
                                }
                            }
                        } else {
                            // On an out-of-range position the dialog stays open and nothing is
                            // removed.
                            AppUtil.showShortToast("数据发生错误，麻烦重新进入此设置页面");
                        }
                    }
                });
                Button actionButtonNoButton = (Button) dialog_content.findViewById(R.id.actionNo);
                actionButtonNoButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (RouterBackupActivity.getActionDialog(activity) != null) {
                            RouterBackupActivity.getActionDialog(activity).dismiss();
                            RouterBackupActivity.setActionDialog(activity, null);
                        }
                    }
                });
                Button actionCancelButtton = (Button) dialog_content.findViewById(
                        R.id.actionCancel);
                actionCancelButtton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RouterBackupActivity.getActionDialog(activity) != null) {
                            RouterBackupActivity.getActionDialog(activity).dismiss();
                            RouterBackupActivity.setActionDialog(activity, null);
                        }
                    }
                });
            }

        });
        return convertView;
    }
}
