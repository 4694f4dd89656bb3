/*
 * Shows a dialog for changing a router admin password and then logs in again with the new one.
 * showPinDialog builds the view and wires the buttons. OK sends command 5004 through
 * CommandDispatcher with resultCallback; on success that callback sends command 5001 with the same
 * callback, and the 5001 branch records the login in NetAPP and saves it through LoginManager. Two
 * text watchers show a strength rating for the new password and a match mark for the repeated
 * entry. showPinDialog must run before either watcher or the callback fires, because they use the
 * views it assigns.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import java.util.HashMap;

public class PinDialog {

	Context context;
	Dialog dialog;
	private View dialogView;

	/**
	 * Read when the request is sent and read again inside the callbacks, so login and storage use
	 * whatever the field holds when each result arrives.
	 */
	EditText pinInput;
	
	/**
	 * The 5004 branch calls this without a null check, so setListener must be called before a
	 * result comes back.
	 */
	PinChangeListener listener;
	
	/**
	 * Shared by the change request and the following login; the 5004 branch replaces it with a new
	 * dialog.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Set by showPinDialog and used as the account id for both the change command and the login.
	 */
	String loginId;
	
	private String hint;
	
	/**
	 * Holds the "hidepin_on" flag in the "notice_switch" preferences file.
	 */
	SharedPreferences prefs; 

	public PinDialog(Context context){
		this.context = context;
	}
	
	public void setListener(PinChangeListener listener){
		this.listener = listener;
		
	}
	
	RatingBar strengthBar = null;
	ImageView matchIcon = null;
	
	/**
	 * The latest text of the new-password field, which confirmWatcher compares against.
	 */
	String originalPin  = null;
	
	/**
	 * Null until the first showPinDialog call, which sets it to "admin" and pre-fills the
	 * old-password field with it.
	 */
	private String adminPin = null;
	
	String confirmPin = null;
	
	MapCallback resultCallback = new MapCallback() {

		@Override
		public void onResult(int cmdId, CommandResult result) {

			switch (cmdId) {

			// 更改管理员密码回调 ,收到此回调后，用新的管理员账号和密码登录路由器
			case 5004:

					// Dismissed without a null check; it relies on the OK handler having created
					// it.
					progressDialog.dismiss();
					
				if (result.success == true) {

					AppUtil.showShortToast("修改管理员密码成功");
					if (dialog != null) {
						dialog.dismiss();
					}
					listener.onPinResult(true);
				
					// 用新密码登录
					HashMap<String, String> tempArguments = new HashMap<String, String>();
					tempArguments.put("CPELoginID", loginId);
					tempArguments.put("CPELoginPW", pinInput.getText().toString());
					
					progressDialog = new ProgressDialog(context);
					progressDialog.setTitle("登录路由器");
					progressDialog.setMessage("正在登录，请耐心等待");
					// Cancelling only marks the app logged out and clears the update flag; a login
					// result that still arrives is handled by the 5001 branch.
					progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							
							NetAPP.getInstance().setLoggedIn(false);
							RouterConfig.setUpdateFlag(false);
						}
					});
					progressDialog.show();
					// Passing the same callback brings the login result back to case 5001.
					CommandDispatcher.getInstance().sendMapCommand(null, 5001, tempArguments, resultCallback);

				} else {
					
					AppUtil.showShortToast("修改管理员密码失败");
					listener.onPinResult(false);
				}

				break;

			// 路由器登录回调用
			case 5001:

					if(progressDialog != null)
					{
						progressDialog.dismiss();
					}
					
				if (result.success == true) {
	
					// On success the id, the current BSSID and the password are stored in NetAPP
					// before saveUserLoginInfo runs, so the saved data reflects them.
					NetAPP.getInstance().setLoggedIn(true);
					NetAPP.getInstance().setLoginId(loginId);
					NetAPP.getInstance().setBssid(ScanManager.getBssid());
					
					NetAPP.getInstance().setLoginPassword(pinInput.getText().toString());
					
					LoginManager.saveUserLoginInfo();

				}else{
					
					// 登录失败
					NetAPP.getInstance().setLoggedIn(false);
					
					RouterConfig.setUpdateFlag(false);
				}

				break;
			}
		}
	};


	// for the admin pin changed, when admin pin changed  , should login again !

	public void showPinDialog(String logId, String hint) {
		
		
		LayoutInflater inflater;
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		dialog=new Dialog(context);
		dialogView=inflater.inflate(R.layout.pin_change,null);
		// Android requires requestFeature before content is set, so this must stay ahead of
		// setContentView.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		TextView titleView = (TextView) dialogView.findViewById(R.id.PC_pinAdminName);
		
		loginId = logId;
		
		this.hint = hint;
		
		titleView.setText(loginId);
		
		strengthBar = (RatingBar) dialogView.findViewById(R.id.RC_pinstrength);
		
		matchIcon = (ImageView) dialogView.findViewById(R.id.PC_pinmatch);

		
		final EditText adminPinEdit = (EditText) dialogView.findViewById(R.id.PC_pinold);
		prefs = context.getSharedPreferences("notice_switch", Context.MODE_PRIVATE);
		CheckBox hide = (CheckBox) dialogView.findViewById(R.id.PC_adminHide);
		// A checked box selects the visible-password input type, so checking it shows the text;
		// the stored flag restores this state each time the dialog opens.
		if(prefs.getBoolean("hidepin_on", false) == true)
		{
			hide.setChecked(true);
			adminPinEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}else{
			hide.setChecked(false);
			adminPinEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		
		hide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked == true)
				{
					// commit writes the flag synchronously before the input type changes.
					prefs.edit().putBoolean("hidepin_on", true).commit();
					adminPinEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					prefs.edit().putBoolean("hidepin_on", false).commit();
					adminPinEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				
			}
		});
		
		
		pinInput = (EditText) dialogView.findViewById(R.id.PC_pinnew);
		final EditText repinInput = (EditText) dialogView.findViewById(R.id.PC_pinrenew);
		
		
		// 默认管理员密码
		if (adminPin == null) {
			adminPin = "admin" ;
		}

		adminPin.equals(this.hint);
		
		adminPinEdit.setText(adminPin);
		
		pinInput.addTextChangedListener(strengthWatcher);
		repinInput.addTextChangedListener(confirmWatcher);
		
		Button button_ok=(Button)dialogView.findViewById(R.id.PC_pinok);  
		button_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				
				String newPin = pinInput.getText().toString();
				// Rejects an empty new password, or one that differs from the repeat field, before
				// anything is sent.
				if (newPin.equals("") || !newPin.equals(repinInput.getText().toString())) {
					AppUtil.showShortToast("新密码为空或两次输入不一致");
					return;
				}
				progressDialog = ProgressDialog.show(context, "正在处理", "请耐心等待...");
				progressDialog.show();
				
				HashMap<String, String> arguments = new HashMap<String, String>();
				// The change command carries the account id and the new password under these two
				// keys.
				arguments.put("CPELoginIDNew", loginId);
				arguments.put("CPELoginPWNew", pinInput.getText().toString());
				
				CommandDispatcher.getInstance().sendMapCommand(null, 5004, arguments, resultCallback);
			}
		});
		
		Button button_cancel=(Button)dialogView.findViewById(R.id.PC_pincancel);  
		button_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if (dialog != null) {
					dialog.dismiss();
				}
				
			}
		});
		
		// This button only closes the dialog, like cancel.
		Button button_close=(Button)dialogView.findViewById(R.id.pin_know_more);  
		button_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if (dialog != null) {
					dialog.dismiss();
				}
				
			}
		});
		
	}
	
/**
 * Maps the level from AppUtil.checkPasswordStrength to stars: 0 gives 5, 1 gives 3, 2 gives 1, and
 * any other value or empty text gives 0. For example, level 1 shows three stars.
 */
private TextWatcher strengthWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			originalPin = s.toString();
			// The bar becomes visible on the first edit and stays visible.
			strengthBar.setVisibility(View.VISIBLE);
			
			if (originalPin != null && !originalPin.equals("")) {
				
				int level = AppUtil.checkPasswordStrength(originalPin);
				
				switch (level) {
				
                case 0:
					
					strengthBar.setRating(5f);//very strong
                    break;
				case 1:
					strengthBar.setRating(3f);
					break;
                case 2:
                	strengthBar.setRating(1f);
					break;
				default:
					strengthBar.setRating(0f);
			
					break;
				}
				
			} else {
				strengthBar.setRating(0f);
			}
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * beforeTextChanged shows the warn icon on every edit. onTextChanged then hides the icon when
	 * the text is empty or switches it to dg_sign when the text equals the new password. A
	 * mismatch therefore leaves the warning showing, and edits to the first field alone do not
	 * refresh it.
	 */
	private TextWatcher confirmWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			confirmPin = s.toString();
			
			if (confirmPin.equals("")) {
				matchIcon.setVisibility(View.GONE);
			}
			
			if (confirmPin.equals(originalPin) && !confirmPin.equals("")) {
				matchIcon.setImageResource(R.drawable.dg_sign);
				matchIcon.setVisibility(View.VISIBLE);
			}
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			matchIcon.setImageResource(R.drawable.warn);
			matchIcon.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	

}
