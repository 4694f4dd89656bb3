package com.zensatra.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.RouterStandIn;
import stubs.StandIns;
import unnamed.LoginManager;
import unnamed.RouterInfoStore;
import unnamed.ScanManager;

/**
 * Router management against the router stand-in, in a map-command (5xxx) session with the app's own
 * router, and the logout of a template-router (1xxx) session.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterManagerActivityTest {

	@Before
	public void setUp() {
		StandIns.start();
		RouterStandIn.setLoggedIn(true);
		NetAPP app = NetAPP.getInstance();
		app.setLoggedIn(true);
		app.setCpeDevice(true);
		app.setLoginBssid("00:11:22:33:44:55");
		app.setLoginId("admin");
		app.setLoginPassword("admin");
		app.setWifiPassword("12345678");
	}

	/** The screen starts a LAN scan (device count); it ends before the next test, which shares ScanManager. */
	@After
	public void tearDown() {
		StandIns.await(() -> !ScanManager.getInstance().isScanning());
	}

	RouterManagerActivity open() {
		return Robolectric.buildActivity(RouterManagerActivity.class).setup().get();
	}

	static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	@Test
	public void newWifiNameAndWifiPasswordReachTheRouter() {
		ActivityController<RouterManagerActivity> controller = Robolectric.buildActivity(RouterManagerActivity.class).setup();
		RouterManagerActivity activity = controller.get();

		activity.findViewById(R.id.wifiname_relative).performClick();
		type(activity.wifiNameDialog, R.id.new_ssid_edittext, "Attic");
		activity.wifiNameDialog.findViewById(R.id.changessiddialog_ok).performClick();
		StandIns.await(() -> "Attic".equals(RouterStandIn.wifiName()) && activity.progressDialog == null);
		assertEquals("Attic", activity.ssidText.getText().toString());

		activity.findViewById(R.id.wifipin_relative).performClick();
		Dialog pin = activity.wifiPasswordDialog;
		type(pin, R.id.new_pin_edittext, "Newpass88");
		type(pin, R.id.chenck_new_pin_edittext, "Newpass88");
		pin.findViewById(R.id.changewifipin_ok).performClick();
		StandIns.await(() -> "Newpass88".equals(RouterStandIn.wifiPassword()) && activity.progressDialog == null);

		controller.pause().stop().destroy();
		assertEquals("Newpass88", open().wifiPasswordText.getText().toString());
	}

	@Test
	public void emptyMismatchedOrShortNewPasswordsAreRefused() {
		RouterManagerActivity activity = open();
		activity.findViewById(R.id.routerpin_relative).performClick();
		activity.passwordDialog.findViewById(R.id.changerouterpin_ok).performClick();
		waitForToast("输入密码为空");

		activity.findViewById(R.id.routerpin_relative).performClick();
		type(activity.passwordDialog, R.id.new_pin_edittext, "Newadm99");
		type(activity.passwordDialog, R.id.chenck_new_pin_edittext, "Newadm98");
		activity.passwordDialog.findViewById(R.id.changerouterpin_ok).performClick();
		waitForToast("两次输入的密码不匹配");

		activity.findViewById(R.id.wifipin_relative).performClick();
		type(activity.wifiPasswordDialog, R.id.new_pin_edittext, "Newpa");
		type(activity.wifiPasswordDialog, R.id.chenck_new_pin_edittext, "Newpa");
		activity.wifiPasswordDialog.findViewById(R.id.changewifipin_ok).performClick();
		waitForToast("密码长度不能小于8位");

		// a pair typed in a dialog closed without OK is not checked when the dialog opens again
		activity.findViewById(R.id.wifipin_relative).performClick();
		type(activity.wifiPasswordDialog, R.id.new_pin_edittext, "Newpass88");
		type(activity.wifiPasswordDialog, R.id.chenck_new_pin_edittext, "Newpass88");
		activity.wifiPasswordDialog.cancel();
		activity.findViewById(R.id.wifipin_relative).performClick();
		activity.wifiPasswordDialog.findViewById(R.id.changewifipin_ok).performClick();
		waitForToast("输入密码为空");

		ShadowLooper.idleMainLooper();
		assertEquals("admin", RouterStandIn.adminPassword());
		assertEquals("12345678", RouterStandIn.wifiPassword());
	}

	@Test
	public void rebootReachesTheRouterAndLogsTheAppOut() {
		RouterManagerActivity activity = open();
		activity.findViewById(R.id.reboot_relative).performClick();
		activity.restartDialog.findViewById(R.id.button1).performClick();
		StandIns.await(() -> RouterStandIn.reboots() == 1 && activity.progressDialog == null);
		assertFalse(NetAPP.getInstance().isLoggedIn());
	}

	@Test
	public void aNewAdminPasswordIsTheSavedAccountOfTheNextLogin() {
		LoginManager.saveUserLoginInfo(); // the account of the first login
		RouterManagerActivity activity = open();
		activity.findViewById(R.id.routerpin_relative).performClick();
		type(activity.passwordDialog, R.id.new_pin_edittext, "Newadm99");
		type(activity.passwordDialog, R.id.chenck_new_pin_edittext, "Newadm99");
		activity.passwordDialog.findViewById(R.id.changerouterpin_ok).performClick();
		// 5004 changes the account, then 5001 logs in again with the new password
		waitForToast("重新登录成功！");
		assertEquals("Newadm99", RouterStandIn.adminPassword());

		activity.findViewById(R.id.btn_loginout).performClick();
		assertEquals("登录路由器", activity.loginStateText.getText().toString());
		activity.findViewById(R.id.btn_loginout).performClick(); // logged out: logs in with the saved account (5000, 5001)
		StandIns.await(() -> "退出登录".equals(activity.loginStateText.getText().toString()));
		activity.findViewById(R.id.wifiname_relative).performClick();
		type(activity.wifiNameDialog, R.id.new_ssid_edittext, "Attic");
		activity.wifiNameDialog.findViewById(R.id.changessiddialog_ok).performClick();
		StandIns.await(() -> "Attic".equals(RouterStandIn.wifiName()) && activity.progressDialog == null);
	}

	@Test
	public void templateRouterLogoutReachesTheRouter() {
		RouterStandIn.setTemplateModel(true);
		RouterStandIn.setLoggedIn(false);
		NetAPP.getInstance().setLoggedIn(false);
		NetAPP.getInstance().setCpeDevice(false);
		LoginManager.saveUserLoginInfo();
		NetAPP.getInstance().setLoginBssid(null); // no router logged in to yet
		RouterStandIn.put("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", "BeaconType", "None"); // an open Wi-Fi: its key is empty
		RouterStandIn.put("OBJ_WLANPSK_ID", "IGD.LD1.WLAN1.PSK1", "KeyPassphrase", "");
		RouterManagerActivity activity = open();
		activity.findViewById(R.id.btn_loginout).performClick(); // logged out: logs in (1000/1001)
		StandIns.waitFor(() -> "退出登录".equals(activity.loginStateText.getText().toString()));
		assertTrue(RouterStandIn.loggedIn());
		// the router's clock (1133) shows in its row
		StandIns.await(() -> activity.systemTimeLayout.getVisibility() == android.view.View.VISIBLE);
		String clock = activity.systemTimeText.getText().toString();
		assertTrue(clock, clock.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// the Wi-Fi key (1102) read from the page as it is, empty
		assertEquals("", activity.wifiPassword);
		assertEquals("WiFi未加密", activity.wifiPasswordText.getText().toString());

		activity.findViewById(R.id.btn_loginout).performClick(); // 1009
		StandIns.await(() -> !RouterStandIn.loggedIn() && activity.progressDialog == null);
		assertEquals("登录路由器", activity.loginStateText.getText().toString());
		assertFalse(NetAPP.getInstance().isLoggedIn());
		ScanManager.getInstance().stopScan(); // the subnet scan the login started (template router)
	}

	@Test
	public void infoDialogShowsModelAndAddresses() {
		RouterInfoStore.setHost(RouterStandIn.get("OBJ_DEVINFO_ID", "IGD", "ModelName")); // as the login (5000) does
		RouterManagerActivity activity = open();
		activity.findViewById(R.id.rm_info_relative).performClick();
		StandIns.await(() -> activity.infoDialog != null && activity.infoDialog.isShowing());
		assertEquals("设备型号：H108N", text(activity.infoDialog, R.id.router_uuid));
		assertEquals("内网IP：" + RouterStandIn.HOST, text(activity.infoDialog, R.id.router_ip_inside));
		assertEquals("外网IP：198.51.100.20", text(activity.infoDialog, R.id.router_ip_out));
		assertEquals("软件版本：V2.0.10", text(activity.infoDialog, R.id.router_soft_version));
		assertEquals("生产厂商：CIMSYS Inc", text(activity.infoDialog, R.id.router_manufacture_info)); // BSSID 00:11:22:..., from the IEEE table
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static void waitForToast(String text) {
		StandIns.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
