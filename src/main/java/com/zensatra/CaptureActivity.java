/*
 * Runs the barcode scanning screen. The camera manager and decode handler are rebuilt in every
 * onResume and torn down in every onPause. The camera is opened only once a preview surface
 * exists: right away in onResume if hasSurface is already true, otherwise from surfaceCreated.
 * Decoded text arrives in handleDecode. Text starting with "WIFI:", and also null text, is
 * returned to the caller with result code 101 and closes the screen. Any other text opens
 * DetailedActivity.
 */
package com.zensatra;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zensatra.ui.main.BaseActivity;
import com.zensatra.view.ViewfinderView;

import java.io.IOException;
import java.util.Collection;

import unnamed.CameraManager;
import unnamed.CaptureHandler;
import unnamed.InactivityTimer;

/**
 * This activity opens the camera for barcode scanning and draws a viewfinder
 * to help the user place the barcode correctly. A scanned result is either
 * shown in DetailedActivity or returned to the caller.
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

  private static final String TAG = CaptureActivity.class.getSimpleName();

  /**
   * Replaced in every onResume and closed in onPause, so it is only usable between those two
   * calls.
   */
  private CameraManager cameraManager;
  /**
   * Stays null until initCamera2 opens the camera. onPause quits it and nulls it so the next
   * initCamera2 builds a fresh one.
   */
  private CaptureHandler captureHandler;
  /**
   * Holds a result until a handler exists to receive it, and is cleared once it has been posted.
   */
  private Result lastResult;
  /**
   * True while the preview surface exists. surfaceCreated sets it and surfaceDestroyed clears it.
   * onResume reads it to decide whether to open the camera now or wait for the callback.
   */
  private boolean hasSurface;
  private InactivityTimer inactivityTimer;
  private Collection<BarcodeFormat> decodeFormats;
  private String characterSet;
  private ViewfinderView viewfinderView;

  public ViewfinderView getViewfinderView() {
    return viewfinderView;
  }

  public Handler getHandler() {
    return captureHandler;
  }

  public CameraManager getCameraManager() {
    return cameraManager;
  }

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);

    Window window = getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    setContentView(R.layout.capture_image_new);

    hasSurface = false;
    inactivityTimer = new InactivityTimer(this);
  }

  @Override
  protected void onResume() {
    super.onResume();

    cameraManager = new CameraManager(getApplication());

    viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
    viewfinderView.setCameraManager(cameraManager);

    // Cleared before the surface check so initCamera2 creates a new handler bound to the camera
    // manager just built.
    captureHandler = null;

    SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
    SurfaceHolder surfaceHolder = surfaceView.getHolder();
    if (hasSurface) {
      // The surface still exists, so surfaceCreated() won't be called; init the camera here.
      initCamera2(surfaceHolder);
    } else {
      // Install the callback and wait for surfaceCreated() to init the camera.
      surfaceHolder.addCallback(this);
      surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    inactivityTimer.onResume();
  }

  @Override
  protected void onPause() {
    // Stops the decode handler before the camera driver is closed below.
    if (captureHandler != null) {
      captureHandler.quitSynchronously();
      captureHandler = null;
    }
    inactivityTimer.onPause();
    cameraManager.closeDriver();
    // Without a surface the callback is still registered. Removing it keeps a later surfaceCreated
    // from opening the camera while the screen is paused.
    if (!hasSurface) {
      SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
      SurfaceHolder surfaceHolder = surfaceView.getHolder();
      surfaceHolder.removeCallback(this);
    }
    super.onPause();
  }
  
  @Override
  protected void onDestroy() {
    inactivityTimer.shutdown();
    super.onDestroy();
  }

	private void initCamera2(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// If the camera was already opened from onResume, a late surface callback would open the
		// driver twice. The call is only logged and ignored.
		if (cameraManager.isOpen()) {

			Log.w(TAG,
					"initCamera() while already open -- late SurfaceView callback?");

			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);

			if (captureHandler == null) {
				captureHandler = new CaptureHandler(this, decodeFormats,
						characterSet, cameraManager);
			}

			// Both arguments are null, so a new handler receives nothing unless a result was saved
			// in lastResult earlier.
			restartPreviewAndDecode((Bitmap) null, (Result) null);
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
		}
	}

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    if (holder == null) {
      Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
    }
    // Initializes only on the first callback. A null holder is logged above but still passed on,
    // and initCamera2 then throws IllegalStateException.
    if (!hasSurface) {
      hasSurface = true;
      initCamera2(holder);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    hasSurface = false;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

	/**
	 * For non-null text that does not start with "WIFI:", opens DetailedActivity with the text
	 * under "scan_result" and returns early, leaving this activity on the stack.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		System.out.print("-----GPF-----scan result=" + rawResult.getText());
		String mScanRes = rawResult.getText();
		if (mScanRes != null) {
			if (mScanRes.startsWith("WIFI:")) {
				System.out.println("-----GPF-----common connect WiFi");
			} else {
				Intent intent = new Intent(this, DetailedActivity.class);
				intent.putExtra("scan_result", mScanRes);
				startActivity(intent);
				return;
			}
		}

		// WiFi results are handed back to the caller
		Intent intent = new Intent();
		intent.putExtra("ChayiChaResult", mScanRes);
		// The caller gets result code 101 with the text under "ChayiChaResult", then the screen
		// closes through the back path.
		setResult(101, intent);
		super.onBackPressed();
	}

   /**
    * Posts a pending result to the handler as a return_scan_result message. With no handler, the
    * result is only stored. Example: if a result R was stored earlier and this is called later
    * with null, R is posted and then cleared.
    */
   private void restartPreviewAndDecode(Bitmap bitmap, Result result) {
     if (captureHandler == null) {
       // No handler yet: keep the result for later.
       lastResult = result;
     } else {
       if (result != null) {
         lastResult = result;
        }

        if (lastResult != null) {
           Message message = Message.obtain(captureHandler, R.id.return_scan_result, lastResult);
           captureHandler.sendMessage(message);
         }
         // Cleared after posting so the same result is never sent twice.
         lastResult = null;
	   }
   }
  
  public void drawViewfinder() {
    viewfinderView.drawViewfinder();
  }

}
