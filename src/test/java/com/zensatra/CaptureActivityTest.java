package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;

/** The scanner decodes camera frames with zxing: a Wi-Fi code goes back to the caller, any other to DetailedActivity. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/** Starts the scanner, lets the surface come up and shows the camera one frame holding text as a QR code. */
	private static CaptureActivity scan(String text) throws Exception {
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
		activity.surfaceCreated(preview.getHolder());
		Field field = activity.getCameraManager().getClass().getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(activity.getCameraManager());
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		StandIns.waitFor(() -> activity.isFinishing() || shadowOf(activity).peekNextStartedActivity() != null);
		return activity;
	}

	@Test
	public void aWifiCodeGoesBackToTheCaller() throws Exception {
		CaptureActivity activity = scan("WIFI:S:HomeRouter;P:12345678;T:WPA;");
		assertTrue(activity.isFinishing());
		assertEquals(101, shadowOf(activity).getResultCode());
		assertEquals("WIFI:S:HomeRouter;P:12345678;T:WPA;",
				shadowOf(activity).getResultIntent().getStringExtra("ChayiChaResult"));
	}

	@Test
	public void anyOtherCodeIsShownInDetailedActivity() throws Exception {
		CaptureActivity activity = scan("http://share.example/homenet/downAPP.jsp");
		DetailedActivity detail = StandIns.next(activity, DetailedActivity.class);
		assertEquals("http://share.example/homenet/downAPP.jsp",
				((TextView) detail.findViewById(R.id.tex_detail)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.button_wifi_diannao).getVisibility());
	}
}
