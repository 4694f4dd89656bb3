/*
 * Shows a QR code for a fixed download link plus tappable rows: one opens InviteActivity with a
 * slide transition, another a ShareMoreDialog, each after reporting a numeric hit to
 * StatisticManager. onCreate wires the rows, draws the code into qrImage, then sets up a swipe
 * detector whose back swipe calls onBackPressed. Every touch passes through dispatchTouchEvent to
 * that detector before normal dispatch, so the swipe is seen over any child view.
 */
package com.zensatra;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zensatra.ui.main.BaseActivity;

import java.util.Hashtable;

import unnamed.AppUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import unnamed.OnBackSwipeListener;
import com.google.zxing.qrcode.QRCodeWriter;
import unnamed.ShareMoreDialog;
import unnamed.StatisticManager;
import unnamed.SwipeGestureListener;
import com.google.zxing.WriterException;

/**
 * 分享二维码界面
 */
public class ShareActivity extends BaseActivity {
	private RelativeLayout inviteRow, shareRow, moreRow;

	/**
	 * Size in pixels of both the encoded matrix and the bitmap; the pixel buffer holds 400 × 400 =
	 * 160000 entries.
	 */
	private int qrWidth = 400;
	private int qrHeight = 400;

	private ImageView qrImage = null;
	private Bitmap qrBitmap = null;

	private SwipeGestureListener gestureListener = null;
	GestureDetector gestureDetector = null;

	private View.OnTouchListener touchListener = null;
	private String shareUrl = null;
	
	/**
	 * Only the invite and share row ids have cases; a click from any other view does nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.invite_row:
				// 统计
				StatisticManager.getInstance().countRemoteHit(2001);
				Intent inviteActivity = new Intent(ShareActivity.this, InviteActivity.class);
				startActivity(inviteActivity);
				overridePendingTransition(R.anim.gesture_back_enter,
						R.anim.gesture_back_exit);
				break;
			case R.id.share_row:
				// 统计
				StatisticManager.getInstance().countRemoteHit(2027);
				ShareMoreDialog dialog = new ShareMoreDialog(ShareActivity.this, null);
				dialog.show();
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_wx_weixinshare);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏锁定

		// 初始化row的监听
		initButtons();
		// 初始化二维码的
		initQrCode();
		
		// 初始化手势
		initGesture();
	}

	private void initGesture() {
		// 创建手势监听器
		gestureListener = new SwipeGestureListener(
				new OnBackSwipeListener() {
					
					@Override
					public void onBackSwipe() {
						// A back swipe acts exactly like the back key.
						onBackPressed();
					}
				});
		// 手势检测器
		gestureDetector = new GestureDetector(this, gestureListener);
		// 创建匿名触摸监听器
		touchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, android.view.MotionEvent event) {
				// 转交手势检测器处理
				return gestureDetector.onTouchEvent(event);
			}
		};
		//添加滑动事件	
		LinearLayout group = (LinearLayout) findViewById(R.id.share_group);
		// Touches on the share group are also handed to the detector.
		group.setOnTouchListener(touchListener);
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector's result is ignored so the event still reaches child views through super.
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Receives touches that no view consumed.
		return gestureDetector.onTouchEvent(event);
	}
	private void initQrCode() {
		qrImage = (ImageView) findViewById(R.id.share_qr);
		String downloadUrl = "http://share.example/homenet/downAPP.jsp";
		generateQrCode(downloadUrl);
	}

	private void generateQrCode(String url) {
		try {
			// A null or empty URL shows a failure toast and leaves qrImage unchanged.
			if (url == null || "".equals(url) || url.length() < 1) {

				AppUtil.showShortToast("二维码生成失败，请重新尝试！");
				return;
			}
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			// Makes the writer encode the text as UTF-8.
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE,
					qrWidth, qrHeight, hst);
			// 黑色为码点，白色为背景
			int[] pixels = new int[qrWidth * qrHeight];
			for (int y = 0; y < qrHeight; y++) {
				for (int x = 0; x < qrWidth; x++) {
					if (matrix.get(x, y)) {
						// Row-major indexing: module (x=3, y=2) lands at 2 × 400 + 3 = 803; set
						// modules become opaque black, others opaque white.
						pixels[y * qrWidth + x] = 0xff000000;
					} else {
						pixels[y * qrWidth + x] = 0xffffffff;
					}
				}
			}
			qrBitmap = Bitmap.createBitmap(qrWidth, qrHeight,
					Bitmap.Config.ARGB_8888);
			// A stride of qrWidth matches the row-major layout built above.
			qrBitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
			qrImage.setImageBitmap(qrBitmap);
		} catch (WriterException e) {
			// On an encoding error the trace is printed and no bitmap is set.
			e.printStackTrace();
		}
	}

	private void initButtons() {
		inviteRow = (RelativeLayout) findViewById(R.id.invite_row);
		inviteRow.setOnClickListener(clickListener);

		shareRow = (RelativeLayout) findViewById(R.id.share_row);
		shareRow.setOnClickListener(clickListener);
		
		moreRow = (RelativeLayout) findViewById(R.id.more_row);
		moreRow.setOnClickListener(clickListener);
	}

	@Override
	public void btn_goback(View view) {
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
