/*
 * Runs a speed-test screen whose needle image rotates with the measured rate. initViews looks up
 * the views and registers a SpeedActivityListener, built around this activity, with the shared
 * SpeedTester2 instance. The start button stops the tester and switches the screen to its running
 * state. It then measures the needle's pivot, sets both flags to true and calls reset. Static
 * getters and setters expose the views and the testRunning and resultShown flags to code holding
 * this activity. animateSpeed and animateSpeedDown turn a rate into an angle via speedToAngle and
 * animate from currentAngle. Back navigation stops the tester before the screen closes.
 */
package com.zensatra.speedinterface;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.zensatra.R;

import unnamed.SpeedActivityListener;
import unnamed.SpeedInfo;
import unnamed.SpeedListener;
import unnamed.SpeedTester2;

public class SpeedTestActivity extends Activity {
	private Button startButton;
	private TextView downloadSpeedText;
	private TextView uploadSpeedText;
	private TextView resultText;
	private TextView unitText;
	private LinearLayout resultLayout;
	private TextView statusText;
	TextView pingText;
	private ProgressBar progressBar;
	// store data.
	byte[] buffer = null;
	SpeedInfo speedTester = null;
	SpeedListener speedListener = null;
	// 指针图片
	ImageView needleImage;

	/**
	 * Angle in degrees of the last animation's end; each animation starts here and then overwrites
	 * it, so the needle moves on from where it stopped.
	 */
	private long currentAngle = 0;

	long downloadStart = 0;
	// 下载的字节数
	long downloadBytes = 0;
	// 上传的字节数
	long uploadBytes = 0;
	// 指针图片旋转中心的Y坐标
	int pivotY = 0;
	// 指针图片旋转中心的X坐标
	int pivotX = 0;
	// 存取网速放在list
	List<Long> speedSamples = new ArrayList<Long>();
	// 标志网速测试是否进行
	private boolean testRunning = true;
	// 标志测试结果是否显示
	private boolean resultShown = true;

	/**
	 * The accessors take the activity as an argument and return fields assigned in initViews, so
	 * they give null before onCreate has run.
	 */
	public static Button getStartButton(SpeedTestActivity activity) {
		return activity.startButton;
	}

	public static TextView getDownloadSpeedText(SpeedTestActivity activity) {
		return activity.downloadSpeedText;
	}

	public static TextView getUploadSpeedText(SpeedTestActivity activity) {
		return activity.uploadSpeedText;
	}

	public static TextView getStatusText(SpeedTestActivity activity) {
		return activity.statusText;
	}

	public static TextView getResultText(SpeedTestActivity activity) {
		return activity.resultText;
	}

	public static TextView getUnitText(SpeedTestActivity activity) {
		return activity.unitText;
	}

	public static LinearLayout getResultLayout(SpeedTestActivity activity) {
		return activity.resultLayout;
	}

	public static ProgressBar getProgressBar(SpeedTestActivity activity) {
		return activity.progressBar;
	}

	/**
	 * Writes the flag on the given activity; the start button sets it to true before calling
	 * reset.
	 */
	public static void setTestRunning(SpeedTestActivity activity,
			boolean testRunning) {
		activity.testRunning = testRunning;
	}

	public static boolean getTestRunning(SpeedTestActivity activity) {
		return activity.testRunning;
	}

	public static void setResultShown(SpeedTestActivity activity,
			boolean resultShown) {
		activity.resultShown = resultShown;
	}

	public static boolean getResultShown(SpeedTestActivity activity) {
		return activity.resultShown;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speedtest);

		// Initialize components in this activity
		initViews();

		// Button clicks send test message
		startButton.setOnClickListener(new View.OnClickListener() {
			// Order matters: stop runs first, then the views and flags are reset, and reset is
			// called only after both flags are true.
			public void onClick(View v) {

				// 终止测速
				SpeedTester2.getInstance().stop();

				// 初始化界面
				getStartButton(SpeedTestActivity.this).setVisibility(
						View.GONE);
				getUploadSpeedText(SpeedTestActivity.this).setVisibility(
						View.GONE);
				getDownloadSpeedText(SpeedTestActivity.this).setVisibility(
						View.GONE);
				getResultLayout(SpeedTestActivity.this)
						.setVisibility(View.VISIBLE);
				getStatusText(SpeedTestActivity.this).setText(
						R.string.speedtest_running);
				pingText.setVisibility(View.GONE);
				getResultText(SpeedTestActivity.this)
						.setVisibility(View.GONE);
				getUnitText(SpeedTestActivity.this).setVisibility(View.GONE);
				getProgressBar(SpeedTestActivity.this).setVisibility(
						View.VISIBLE);
				getProgressBar(SpeedTestActivity.this).setProgress(1);
				// 获取指针图标的旋转中心
				pivotX = (needleImage.getWidth() - needleImage.getHeight() / 2);
				pivotY = (needleImage.getHeight() / 2);

				// 标记正在进行速度测试
				setTestRunning(SpeedTestActivity.this, true);
				// 标记显示速度测试结果
				setResultShown(SpeedTestActivity.this, true);

				// 开始测速
				SpeedTester2.getInstance().reset();
			}
		});
	}

	/**
	 * Must run after setContentView, because findViewById searches the inflated layout and returns
	 * null before it.
	 */
	public void initViews() {
		needleImage = (ImageView) findViewById(R.id.needle_image);
		startButton = (Button) findViewById(R.id.btnGo);
		downloadSpeedText = (TextView) findViewById(R.id.speedText);
		uploadSpeedText = (TextView) findViewById(R.id.speedTextUp);
		resultLayout = (LinearLayout) findViewById(R.id.result_layout);
		statusText = (TextView) findViewById(R.id.status_text);
		pingText = (TextView) findViewById(R.id.pingText);
		resultText = (TextView) findViewById(R.id.result_text);
		unitText = (TextView) findViewById(R.id.unit_text);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		speedTester = new SpeedInfo();
		// The listener receives this activity and is registered with the SpeedTester2 singleton.
		speedListener = new SpeedActivityListener(this);

		// 注册测速监听器
		SpeedTester2.getInstance().registerListener(speedListener);
	}

	// 根据下载的瞬时速率，调整指针旋转角度 down
	public void animateSpeedDown(double speed) {
		// 动画集
		AnimationSet animationSet = new AnimationSet(true);
		// transform网速到角度
		int newAngle = speedToAngle(speed);
		System.out.println("****YF****************DOWN**begin:" + currentAngle
				+ "***end:" + newAngle);
		// 速度对应的旋转角度
		RotateAnimation rotate = new RotateAnimation(currentAngle, newAngle,
				pivotX, pivotY);
		// The only difference from animateSpeed is this 1000 ms duration against 1500 ms there.
		rotate.setDuration(1000);
		// 添加动画
		animationSet.addAnimation(rotate);
		// 更改图片旋转角度
		needleImage.startAnimation(animationSet);
		// Stored right after the animation starts, so a call arriving before it ends animates from
		// this new target, not from the needle's visible position.
		currentAngle = newAngle;
	}

	// 根据下载的瞬时速率，调整指针旋转角度
	public void animateSpeed(double speed) {
		AnimationSet animationSet = new AnimationSet(true);
		// RotateAnimation(fromDegrees，toDegrees，动画的旋转中心X坐标，动画的旋转中心Y坐标)

		// transform网速到角度
		int newAngle = speedToAngle(speed);
		System.out.println("****YF****************begin:" + currentAngle
				+ "***end:" + newAngle);
		// 速度对应的旋转角度
		RotateAnimation rotate = new RotateAnimation(currentAngle, newAngle,
				pivotX, pivotY);
		// Each call builds a new AnimationSet, and startAnimation replaces whatever animation the
		// needle was running.
		rotate.setDuration(1500);
		// 添加动画
		animationSet.addAnimation(rotate);
		// 更改图片旋转角度
		needleImage.startAnimation(animationSet);
		currentAngle = newAngle;
	}

	// 更改网速和旋转角度的对应，基于宽带计量单位。
	public int speedToAngle(double speed) {
		// Piecewise-linear scale with six bands, split at 512, 2048, 5120, 10240, 20480 and 51200,
		// each worth 30 degrees, so 0 to 51200 maps to 0 to 180. Example: 3584 falls in the
		// 2048–5120 band, giving (3584 - 2048) * 30 / 3072 + 60 = 15 + 60 = 75. The int cast
		// truncates any fraction.
		int degree = 0;
		System.out.println("---YF---每秒速率" + speed);
		// 每段区间对应30度
		if (speed >= 0 && speed <= 512) {
			degree = (int) (speed / 512 * 30);
		} else if (speed > 512 && speed <= 2048) {
			degree = (int) (((speed - 512) * 30 / (2048 - 512)) + 30);
		} else if (speed > 2048 && speed <= 5120) {
			degree = (int) (((speed - 2048) * 30 / (5120 - 2048)) + 60);
		} else if (speed > 5120 && speed <= 10240) {
			degree = (int) (((speed - 5120) * 30 / (10240 - 5120)) + 90);
		} else if (speed > 10240 && speed <= 20480) {
			degree = (int) (((speed - 10240) * 30 / (20480 - 10240)) + 120);
		} else if (speed > 20480 && speed <= 51200) {
			degree = (int) (((speed - 20480) * 30 / (51200 - 20480)) + 150);
		} else {
			// Reached for speeds above 51200 and also for negative or NaN values, all of which
			// give the full 180 degrees.
			degree = 180;
		}
		return degree;
	}

	/**
	 * Takes a View so it can act as a click handler, and goes through onBackPressed so the tester
	 * is stopped as well.
	 */
	public void btn_goback(View view) {
		onBackPressed();
	}

	// 当系统捕捉到"返回"键被点击的时，该方法被调用
	@Override
	public void onBackPressed(){
		//终止网速测速
		SpeedTester2.getInstance().stop();
		//调用父类方法
		super.onBackPressed();
	}

}
