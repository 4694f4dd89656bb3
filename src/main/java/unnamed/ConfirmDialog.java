package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/** 确认对话框 */
public class ConfirmDialog extends Dialog {
	
	private View view;
	
	public ConfirmDialog(Context p_context, String p_title, String p_message) {
		super(p_context);
		this.initView(p_context);
		this.setTitle(p_title);
		this.setMessage(p_message);
	}

	// 初始化视图
	public void initView(Context p_context) {
		view = LayoutInflater.from(p_context).inflate(R.layout.dialog_confirm, null);

		// 无标题并居中显示
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setGravity(Gravity.CENTER);

		// 设置内容视图
		this.setContentView(view);
	}

	// 设置标题
	public void setTitle(String p_title) {
		((TextView) view.findViewById(R.id.dialog_title)).setText(p_title);
	}

	// 设置内容
	public void setMessage(String p_message) {
		((TextView) view.findViewById(R.id.dialog_message)).setText(p_message);
	}

	// 设置确认事件
	public ConfirmDialog setConfirmListener(View.OnClickListener p_listener) {
		((Button) view.findViewById(R.id.button_action)).setOnClickListener(p_listener);

		return this;
	}

	// 设置取消事件
	public ConfirmDialog setCancelListener(View.OnClickListener p_listener) {
		((Button) view.findViewById(R.id.button_close)).setOnClickListener(p_listener);

		return this;
	}
}
