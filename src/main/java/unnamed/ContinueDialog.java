package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/** 继续对话框 */
public class ContinueDialog extends Dialog {

	View view;

	public ContinueDialog(Context p_context, String p_title, String p_message) {

		super(p_context);

		// 初始化对话框视图
		this.initView(p_context);

		// 设置标题
		this.setTitle(p_title);

		// 设置内容
		this.setMessage(p_message);
	}

	// 初始化视图
	public void initView(Context p_context) {

		LayoutInflater li = (LayoutInflater) p_context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = li.inflate(R.layout.dialog_continue, null);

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

	// 设置确定事件
	public ContinueDialog setPositiveListener(View.OnClickListener p_listener) {

		((Button) view.findViewById(R.id.button_upgrade))
				.setOnClickListener(p_listener);

		return this;
	}

	// 设置取消事件和关闭事件
	public ContinueDialog setCancelListener(View.OnClickListener p_listener) {

		((Button) view.findViewById(R.id.button_cancel))
				.setOnClickListener(p_listener);
		((Button) view.findViewById(R.id.button_close))
				.setOnClickListener(p_listener);

		return this;
	}

	// 设置继续事件
	public ContinueDialog setContinueListener(View.OnClickListener p_listener) {

		((Button) view.findViewById(R.id.button_cancel)).setText("继续");
		((Button) view.findViewById(R.id.button_cancel))
				.setOnClickListener(p_listener);
		((Button) view.findViewById(R.id.button_close))
				.setOnClickListener(p_listener);

		return this;
	}
}
