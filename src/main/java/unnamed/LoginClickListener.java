/*
 * Login button handler for the dialog built in CPE mode. It stores the typed credentials in the
 * manager, using the username field's hint when the name is empty, shows a spinner and sends item
 * command 1000. RouterResultListener then logs in with these values through 1001.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;

class LoginClickListener implements View.OnClickListener {

	final CpeLoginCallback callback;
	LoginClickListener(CpeLoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.manager.username = callback.manager.usernameField.getText().toString();
		callback.manager.password = callback.manager.passwordField.getText().toString();
		if(callback.manager.username.equals("")){
			System.out.println("-----XQ----用户登录的时候没有输入，默认为Admin");
			callback.manager.username = callback.manager.usernameField.getHint().toString();
		}
		callback.manager.progressDialog = ProgressDialog.show(callback.manager.context, "正在登录", "请耐心等待...");
		callback.manager.progressDialog.show();
		CommandDispatcher.getInstance().sendItemCommand(null, 1000, null, callback.manager.cpeListener);
	}
	
}
