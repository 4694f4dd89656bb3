/*
 * Turns speed-test callbacks into updates on SpeedTestActivity's views through its static
 * accessors. Download callbacks are gated by the activity's test-running flag and upload callbacks
 * by its result-shown flag. onDownloadFinished clears the first flag and onTestFinished clears the
 * second, so each phase stops touching the screen once it ends. SpeedHandler calls its listener
 * from a main-looper Handler, so the views are touched on the UI thread.
 */
package unnamed;

import android.view.View;

import com.zensatra.R;
import com.zensatra.speedinterface.SpeedTestActivity;

public class SpeedActivityListener implements SpeedListener {

	final SpeedTestActivity activity;
	
	//count the turns for test status on UI
	private int progress;
	
	
	public SpeedActivityListener(SpeedTestActivity activity) {
		
		this.activity = activity;
		// progress only grows in this class: +2 per download update, +4 at download end, +4 per
		// upload update, then 100 at test end; e.g. 5 download updates plus the finish give 14.
		progress = 0;

	}

	@Override
	public void onDownloadProgress(SpeedInfo info) {
		
		// if SpeedActionListener is not manually stopped
		if (SpeedTestActivity.getTestRunning(activity)) {
			
			progress += 2;
			SpeedTestActivity.getProgressBar(activity).setProgress(progress);
			SpeedTestActivity.getDownloadSpeedText(activity).setVisibility(View.VISIBLE);
			SpeedTestActivity.getResultText(activity).setVisibility(View.VISIBLE);
			SpeedTestActivity.getResultText(activity).setText(info.speed+"");
			SpeedTestActivity.getDownloadSpeedText(activity).setText(info.speed+"");
			activity.animateSpeedDown(Double.parseDouble(""+info.speed));
			
		}
		
	}

	@Override
	public void onDownloadFinished(SpeedInfo info) {
		
		// The bar and the animation update even if the test was stopped; only the text waits on
		// the running flag, which is cleared afterwards so later download callbacks are ignored.
		progress+= 4;
		SpeedTestActivity.getProgressBar(activity).setProgress(progress);
		if (SpeedTestActivity.getTestRunning(activity)) {

			//download finished
			long avagespeed = info.speed;
			System.out.println("--YF---avagespeed:"+avagespeed);
			
			SpeedTestActivity.getResultText(activity).setText(avagespeed+"");
			SpeedTestActivity.getDownloadSpeedText(activity).setText(avagespeed+"");
			
		}
		activity.animateSpeedDown(Double.parseDouble(""+info.speed));
		SpeedTestActivity.setTestRunning(activity, false);

		
	}

	@Override
	public void onUploadProgress(SpeedInfo info) {
		
		if (SpeedTestActivity.getResultShown(activity)) {
			progress+= 4;
			SpeedTestActivity.getProgressBar(activity).setProgress(progress);
			SpeedTestActivity.getUnitText(activity).setVisibility(View.VISIBLE);
			SpeedTestActivity.getUnitText(activity).setText(info.speed+"");
			SpeedTestActivity.getDownloadSpeedText(activity).setText(info.speed+"");
			SpeedTestActivity.getStatusText(activity).setText(R.string.speedscore);
			activity.animateSpeed(Double.parseDouble(""+info.speed));
			
		}
		
	}

	@Override
	public void onTestFinished(SpeedInfo info) {
		
		// SpeedHandler sends a null info when the server can't be resolved; the views return to
		// the idle layout with the start button shown and both speed texts hidden.
		if(info == null){
			SpeedTestActivity.getResultLayout(activity).setVisibility(View.GONE);
			SpeedTestActivity.getUploadSpeedText(activity).setVisibility(View.VISIBLE);
			SpeedTestActivity.getDownloadSpeedText(activity).setVisibility(View.GONE);
			SpeedTestActivity.getUploadSpeedText(activity).setVisibility(View.GONE);
			SpeedTestActivity.getStartButton(activity).setVisibility(View.VISIBLE);
			SpeedTestActivity.getStartButton(activity).setText("");
			SpeedTestActivity.getUnitText(activity).setText("");
			SpeedTestActivity.getProgressBar(activity).setVisibility(View.GONE);
			SpeedTestActivity.getProgressBar(activity).setProgress(1);
		}else{
			if (SpeedTestActivity.getResultShown(activity)) {
				
				SpeedTestActivity.getProgressBar(activity).setProgress(100);
				SpeedTestActivity.getResultLayout(activity).setVisibility(View.GONE);
				SpeedTestActivity.getUploadSpeedText(activity).setVisibility(View.VISIBLE);
				SpeedTestActivity.getDownloadSpeedText(activity).setVisibility(View.GONE);

				//test finished
				long uploadAverage = info.uploadAverage;
				long downloadAverage = info.downloadAverage;
				// Averages are in KB per second as SpeedHandler computes them; below 128 down or
				// 64 up, a warning says video calls may suffer, e.g. 100 down and 500 up shows it.
				if(downloadAverage < 128 || uploadAverage < 64)
					SpeedTestActivity.getUploadSpeedText(activity).setText("您当前网速难以保障视频通话质量！");
				else
					SpeedTestActivity.getUploadSpeedText(activity).setVisibility(View.GONE);
				SpeedTestActivity.getStartButton(activity).setVisibility(View.VISIBLE);
				SpeedTestActivity.getStartButton(activity).setText("");
				System.out.println("--YF---avagespeed:"+uploadAverage);
				SpeedTestActivity.getUnitText(activity).setText(uploadAverage+"");
				SpeedTestActivity.getProgressBar(activity).setVisibility(View.GONE);
				SpeedTestActivity.getProgressBar(activity).setProgress(1);
				
			}
		}
		// Cleared in every branch, so onUploadProgress ignores updates until the activity sets the
		// flag again.
		SpeedTestActivity.setResultShown(activity, false);
	}
	
}
