/*
 * Initial-setup page for the WAN connection. On the first window focus it binds its views and
 * queries the current connection type with command 1120. The $1 listener handles the replies: it
 * fills the fields and shows one of three layouts (automatic, ADSL dial, static IP). The $2
 * listener handles Next, Back and the type selector, and list choices come back through
 * handleMessage. The listener classes read and write package-private fields directly:
 * connectionType, the edit fields, the dialogs and progressDialog. progressDialog is shown before
 * each command and dismissed by that command's reply.
 */
package com.zensatra.initialsetting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;
import com.zensatra.ui.main.RouterSuperManagerActivity;

import java.util.ArrayList;

import unnamed.CommandDispatcher;
import unnamed.ContinueDialog;
import unnamed.ResultListener;
import unnamed.SelectionListAdapter;

public class InitialSettingPPPOEActivity extends BaseActivity implements Callback {

	private RelativeLayout typeSelector;
	/**
	 * Measured in initViews and used as the popup width, so the list lines up with the selector.
	 */
	private int selectorWidth;

	private Handler handler;

	private PopupWindow typePopup = null;
	ArrayList<String> connectionTypes = new ArrayList<String>();
	private ListView typeList = null;
	private SelectionListAdapter typeAdapter = null;

	/**
	 * Index into connectionTypes: 0 automatic, 1 ADSL, 2 static. This matches both the router's
	 * wantype code and the position in the popup list.
	 */
	int connectionType = 0;
	EditText typeText = null;

	RelativeLayout autoLayout = null, staticLayout = null,
			pppoeLayout = null;

	EditText usernameEdit = null, passwordEdit = null;
	EditText wanIpEdit = null, subnetMaskEdit = null,
			gatewayEdit = null, dns1Edit = null, dns2Edit = null;

	private Button nextButton = null, backButton = null;

	ContinueDialog warningDialog = null;
	/**
	 * Shared spinner; each branch that closes it also sets it to null, so later code can test for
	 * null.
	 */
	ProgressDialog progressDialog;

	Dialog actionDialog = null;

	/**
	 * Set once the views are bound; the type selector checks it before opening the popup.
	 */
	boolean initialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_initialsetting4);
		// The page is locked to portrait.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The body runs only once, because initialized becomes true. View setup waits for the
		// first focus because by then the layout is measured and getWidth returns a real size.
		while (!initialized) {
			initViews();
			initialized = true;
		}
	}

	private void initViews() {
		handler = new Handler(this);

		typeSelector = (RelativeLayout) findViewById(R.id.layout_connection_type);
		typeSelector.setOnClickListener(clickListener);
		selectorWidth = typeSelector.getWidth();
		typeText = (EditText) findViewById(R.id.et_connection_type);
		typeText.setFocusable(false);

		autoLayout = (RelativeLayout) findViewById(R.id.layout_autoget);
		staticLayout = (RelativeLayout) findViewById(R.id.layout_dhcp_client_settings);
		pppoeLayout = (RelativeLayout) findViewById(R.id.layout_adsl_dial_settings);

		usernameEdit = (EditText) findViewById(R.id.et_adsl_username);
		passwordEdit = (EditText) findViewById(R.id.et_adsl_adsl_password);
		wanIpEdit = (EditText) findViewById(R.id.et_dhcp_client_wan_ip);
		subnetMaskEdit = (EditText) findViewById(R.id.et_dhcp_client_subnet);
		gatewayEdit = (EditText) findViewById(R.id.et_dhcp_client_gateway);
		dns1Edit = (EditText) findViewById(R.id.et_dhcp_client_dns1);
		dns2Edit = (EditText) findViewById(R.id.et_dhcp_client_dns2);

		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(clickListener);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(clickListener);

		// The spinner stays up until the 1120 reply arrives in the response listener.
		progressDialog = ProgressDialog.show(this, "正在获取网络信息...", "请稍候...",
				true, false);
		// 1120: query the current WAN connection type
		CommandDispatcher.getInstance().sendItemCommand(this,
				1120, null, responseListener);

	}

	private void loadConnectionTypes() {
		connectionTypes.clear();
		connectionTypes.add("自动获取");
		connectionTypes.add("ADSL拨号");
		connectionTypes.add("静态IP");
	}

	/**
	 * Called from the 1120 reply, so the adapter gets a handler that initViews has already
	 * created.
	 */
	final void buildTypePopup() {
		loadConnectionTypes();

		View popView = getLayoutInflater().inflate(
				R.layout.layout_initialsetting_select_list_tp, null);
		typeList = (ListView) popView
				.findViewById(R.id.lv_select_list_type);
		// Selections from the list reach handleMessage through this handler.
		typeAdapter = new SelectionListAdapter(this, handler, connectionTypes);
		typeList.setAdapter(typeAdapter);

		// The popup's width is taken from the selector; the final true makes it focusable.
		typePopup = new PopupWindow(popView, selectorWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		typePopup.setOutsideTouchable(true);
		typePopup.setBackgroundDrawable(new BitmapDrawable());

		// Entry 0 is shown by default; the 1120 reply may replace it.
		typeText.setText(connectionTypes.get(0));
	}

	final void showTypePopup() {
		try {
			// The -3 offset makes the list overlap the bottom of the selector by three pixels.
			// Failures are only printed.
			typePopup.showAsDropDown(typeSelector, 0, -3);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void hideTypePopup() {
		typePopup.dismiss();
	}

	/**
	 * Field initialisers run before onCreate, so this listener and clickListener exist before
	 * initViews uses them.
	 */
	ResultListener responseListener = new InitialSettingPPPOEActivity$1(this);

	@Override
	public boolean handleMessage(Message msg) {
		Bundle params = msg.getData();

		// Any message closes the spinner, even one whose what is not handled.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		switch (msg.what) {
		// an entry of the type list was selected
		case 1:
			// The index comes from a three-item list, so it stays in range 0–2; getInt returns 0
			// when the key is absent.
			int selIndex = params.getInt("selIndex");
			typeText.setText(connectionTypes.get(selIndex));
			connectionType = selIndex;
			hideTypePopup();

			switch (connectionType) {
			case 0:
				autoLayout.setVisibility(View.VISIBLE);
				staticLayout.setVisibility(View.GONE);
				pppoeLayout.setVisibility(View.GONE);
				break;
			case 1:
				autoLayout.setVisibility(View.GONE);
				staticLayout.setVisibility(View.GONE);
				pppoeLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				autoLayout.setVisibility(View.GONE);
				staticLayout.setVisibility(View.VISIBLE);
				pppoeLayout.setVisibility(View.GONE);
				break;

			default:
				break;
			}

			break;

		default:
			break;
		}

		// Returning false reports the message as not handled.
		return false;
	}

	private View.OnClickListener clickListener = new InitialSettingPPPOEActivity$2(this);

	@Override
	public void onBackPressed() {
		System.gc();
		// If the manager page has not been opened yet, it is started before this page closes, so
		// Back always leads somewhere.
		if (!NetAPP.getInstance().managerOpened) {
			Intent toInitialSettingManageIntent = new Intent(InitialSettingPPPOEActivity.this,
					RouterSuperManagerActivity.class);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			InitialSettingPPPOEActivity.this.startActivity(toInitialSettingManageIntent);
			super.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void btn_goback(View v) {
		onBackPressed();
	}

	public void openInternetSetting() {
		Intent intent = new Intent(InitialSettingPPPOEActivity.this,
				InitialSettingInternetActivity.class);
		InitialSettingPPPOEActivity.this.startActivity(intent);
		// Calling super skips this class's override, so leaving forward does not launch the
		// manager page.
		super.onBackPressed();
	}
}
