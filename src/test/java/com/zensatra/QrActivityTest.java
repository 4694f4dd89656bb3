package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zensatra.os.NetAPP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.RouterStandIn;
import stubs.StandIns;
import unnamed.LoginManager;

/** Guest access: the Wi-Fi QR shows the router's name and password; a scanned one joins that network. */
@RunWith(RobolectricTestRunner.class)
public class QrActivityTest {

	@Before
	public void setUp() {
		StandIns.start();
		NetAPP.getInstance().setLoginId("admin");
		NetAPP.getInstance().setLoginPassword("admin");
		LoginManager.saveUserLoginInfo();
		NetAPP.getInstance().setLoginPassword(null);
	}

	@Test
	public void theCodeShownHoldsTheRoutersWifiNameAndPassword() throws Exception {
		QrActivity qr = Robolectric.buildActivity(QrActivity.class).setup().get();
		qr.findViewById(R.id.btn_qrgenerate).performClick();
		StandIns.waitFor(() -> shadowOf(qr).peekNextStartedActivity() != null);
		DimensionalCodeActivity code = StandIns.next(qr, DimensionalCodeActivity.class);
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.ImageView04)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		assertTrue(text, text.contains("S:" + RouterStandIn.wifiName() + ";"));
		assertTrue(text, text.contains("P:" + RouterStandIn.wifiPassword() + ";"));
	}

	/** When the router refuses the saved account, the code holds the name and password typed in. */
	@Test
	public void withoutTheRoutersAccountTheCodeHoldsTheTypedNameAndPassword() {
		NetAPP.getInstance().setLoginPassword("wrong");
		LoginManager.saveUserLoginInfo();
		NetAPP.getInstance().setLoginPassword(null);
		QrActivity qr = Robolectric.buildActivity(QrActivity.class).setup().get();
		qr.findViewById(R.id.btn_qrgenerate).performClick();
		StandIns.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dg_ssid_edit) != null);
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.dg_ssid_edit)).setText("Attic");
		((EditText) input.findViewById(R.id.dg_pwd_edit)).setText("attic123");
		input.findViewById(R.id.dg_pos_btn).performClick();
		assertEquals("WIFI:T:WPA;P:attic123;S:Attic;", shadowOf(qr).getNextStartedActivity().getStringExtra("KEY"));
	}

	@Test
	public void aScannedWifiCodeAddsThatNetwork() {
		QrActivity qr = Robolectric.buildActivity(QrActivity.class).setup().get();
		qr.findViewById(R.id.btn_qrscan).performClick();
		shadowOf(qr).receiveResult(shadowOf(qr).getNextStartedActivity(), 101,
				new Intent().putExtra("ChayiChaResult", "WIFI:S:GuestNet;P:guest1234;T:WPA;"));
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		StandIns.waitFor(() -> !wifi.getConfiguredNetworks().isEmpty());
		WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
		assertNotNull(added);
		assertEquals("\"GuestNet\"", added.SSID);
	}

	@Test
	public void aScannedCodeWithoutATypeFieldAddsAnOpenNetwork() {
		QrActivity qr = Robolectric.buildActivity(QrActivity.class).setup().get();
		qr.findViewById(R.id.btn_qrscan).performClick();
		shadowOf(qr).receiveResult(shadowOf(qr).getNextStartedActivity(), 101,
				new Intent().putExtra("ChayiChaResult", "WIFI:S:GuestNet;P:;H:false;;"));
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		StandIns.waitFor(() -> !wifi.getConfiguredNetworks().isEmpty());
		assertEquals("\"GuestNet\"", wifi.getConfiguredNetworks().get(0).SSID);
	}

	@Test
	public void aCodeWithoutTheWifiFieldsIsRefused() {
		QrActivity qr = Robolectric.buildActivity(QrActivity.class).setup().get();
		qr.findViewById(R.id.btn_qrscan).performClick();
		shadowOf(qr).receiveResult(shadowOf(qr).getNextStartedActivity(), 101,
				new Intent().putExtra("ChayiChaResult", "WIFI:S:GuestNet;"));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		assertTrue(wifi.getConfiguredNetworks().isEmpty());
	}
}
