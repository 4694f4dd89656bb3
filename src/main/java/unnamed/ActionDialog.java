package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/** 对话框 */
public class ActionDialog extends Dialog {
	View view;
	String buttonText = null;

	public ActionDialog(Context p_context, String p_title, String p_message, String p_text) {
		super(p_context);
		this.initView(p_context);
		this.setTitle(p_title);
		this.setMessage(p_message);
		buttonText = p_text;
	}

	// 初始化视图
	public void initView(Context p_context) {
		LayoutInflater li = LayoutInflater.from(p_context);
		view = li.inflate(R.layout.dialog_action, null);

		// 无标题并居中显示
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setGravity(Gravity.CENTER);

		// 设置内容视图
		this.setContentView(view);
	}

	// 设置标题
	public void setTitle(String p_title) {
		((TextView) this.view.findViewById(R.id.dialog_title)).setText(p_title);
	}

	// 设置内容
	public void setMessage(String p_message) {
		((TextView) this.view.findViewById(R.id.dialog_message)).setText(p_message);
	}

	// 设置操作事件
	public ActionDialog setActionListener(View.OnClickListener p_listener) {
		Button button = (Button) this.view.findViewById(R.id.button_action);
		
		if (buttonText != null) {
			button.setText(buttonText);
		}
		
		button.setOnClickListener(p_listener);

		return this;
	}

	// 设置取消事件
	public ActionDialog setCancelListener(View.OnClickListener p_listener) {
		((Button) this.view.findViewById(R.id.button_close)).setOnClickListener(p_listener);

		return this;
	}
}
