/*
 * Runs the speed test's workflow on the main looper, turning message codes from worker threads and
 * timers into samples, averages and listener calls. 1001 and 1002 append the tester's last speed,
 * in KB, to speedSamples and report it. 1003 ends the download phase with a trimmed average,
 * clears the samples and starts a server check that answers with 1005 (start upload) or 1200
 * (abort). 1004 ends the upload phase, reports both averages and saves them per router.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zensatra.os.NetAPP;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeedHandler extends Handler {
	/**
	 * Download averaging drops the skipCount fastest samples and sums up to index maxIndex; upload
	 * sums indices 0 to maxIndexLimit; sampleCount caps the divisor.
	 */
	private final int skipCount = 2;
	private final int startIndex = 0;
	private final int maxIndex = 6;
	private final int maxIndexLimit = 4;
	private final int sampleCount = 5;
	
	long currentSpeed = 0;
	long totalSpeed = 0;
	
	List<Long> speedSamples = new ArrayList<Long>();
	
	Long downloadRate = 0L;
	Long uploadRate = 0L;
	
	String mac = null;
	
	public void reset(){
		
		currentSpeed = 0;
		totalSpeed = 0;
		speedSamples.clear();
		
	}
	
	public SpeedHandler() {
		
		super(Looper.getMainLooper());
		
	}

	@Override
    	public void handleMessage(Message msg) {

		switch (msg.what) {
			
			// unified progress for test stages.
			case 1001:

				if(SpeedTester2.getInstance().getState() == SpeedTester2.STATE_DOWNLOAD_PROGRESS){
				
					// Integer division by 1024 turns bytes per second into KB, e.g. 151000 becomes
					// 147.
					currentSpeed =SpeedTester2.getInstance().getLastResult().speed/1024;//转换成KByte
					
					speedSamples.add(currentSpeed);
					System.out.println(""+currentSpeed);
					//Report the speed to its listener
					SpeedInfo latestSpeedInfo = new SpeedInfo();
					latestSpeedInfo.speed = currentSpeed;
					SpeedTester2.getInstance().getListener().onDownloadProgress(latestSpeedInfo);
					
				}
				break;
				
			// unified progress for test stages.
			case 1002:
				
				currentSpeed =SpeedTester2.getInstance().getLastResult().speed/1024;//转换成KByte
				System.out.println("--YF--m_netspeedinfo.speed:"+currentSpeed);
				speedSamples.add(currentSpeed);
				
				SpeedInfo m_netspeedinfo2 = new SpeedInfo();
				m_netspeedinfo2.speed = currentSpeed;
				SpeedTester2.getInstance().getListener().onUploadProgress(m_netspeedinfo2);
				break;
	
			case 1003:
				// control the workflow
				if(SpeedTester2.getInstance().getState() == SpeedTester2.STATE_DOWNLOAD_PROGRESS){
					
					// The state changes first so that any further 1003 already queued fails the
					// check above.
					SpeedTester2.getInstance().setState(SpeedTester2.STATE_DOWNLOAD_FINISHED);
					
					// cancell the periodic timer task
					SpeedTester2.getInstance().getTimer().cancel();
								
					downloadRate = 0L;
					Collections.sort(speedSamples,Collections.reverseOrder());//降序
					
					// Example: sorted samples 90,80,70,60,50,40,30,20 skip 90 and 80 and sum
					// 70+60+50+40+30 = 250; index = min(5, 8-2) = 5, so downloadRate is 50. With
					// two or fewer samples the sum stays 0 and so does the rate.
					for (int i=skipCount; i<speedSamples.size() && i<=maxIndex; i++){
						System.out.println("--YF--list,"+i+":"+speedSamples.get(i));
						totalSpeed += speedSamples.get(i);
					}
					
					int index = sampleCount > (speedSamples.size()-skipCount)?(speedSamples.size()-skipCount):sampleCount;
					if(index!=0)
						downloadRate = totalSpeed/index;
					else
						downloadRate = 0L;
					System.out.println(""+downloadRate);
					totalSpeed = 0;
					
					SpeedInfo downloadFinishedInfo = new SpeedInfo();
					downloadFinishedInfo.speed = downloadRate;
					SpeedTester2.getInstance().getListener().onDownloadFinished(downloadFinishedInfo);
					
					// Clears the download samples so that the upload average starts from an empty
					// list.
					reset();
					
					// update the state
					SpeedTester2.getInstance().setState(SpeedTester2.STATE_UPLOAD_PROGRESS);
					
					// check server available
					SpeedTester2.getInstance().checkServer();
					
				}
				break;
				
			case 1004:
				// control the workflow
				if(SpeedTester2.getInstance().getState() == SpeedTester2.STATE_UPLOAD_PROGRESS){
					
					SpeedTester2.getInstance().setState(SpeedTester2.STATE_UPLOAD_FINISHED);
					
					// cancell the periodic timer task
					SpeedTester2.getInstance().getTimer().cancel();
								
					uploadRate = 0L;
					Collections.sort(speedSamples,Collections.reverseOrder());//降序
					
					// Upload keeps the top five with no skipping: 120,100,90,80,70,60 sums to 460
					// and divides by 5, giving 92; an empty list gives 0.
					for (int i=0; i<speedSamples.size() && i<=maxIndexLimit; i++){
						System.out.println("--YF--list,"+i+":"+speedSamples.get(i));
						totalSpeed += speedSamples.get(i);
					}
					
					int index = sampleCount > speedSamples.size()?speedSamples.size():sampleCount;
					if(index!=0)
						uploadRate = totalSpeed/index;
					else
						uploadRate = 0L;
					System.out.println(""+uploadRate);
					totalSpeed = 0;
					
					SpeedInfo uploadFinishedInfo = new SpeedInfo();
					uploadFinishedInfo.uploadAverage = uploadRate;
					uploadFinishedInfo.downloadAverage = downloadRate;
					SpeedTester2.getInstance().getListener().onTestFinished(uploadFinishedInfo);
					
					// save the rates
					saveRates();
					
				}
				break;
				
			/*
			 * control the sequence of testing items.
			 */
			case 1005:
				SpeedTester2.getInstance().startUpload();
				break;
				
			/*
			 * sent when the server address can't be resolved
			 */
			case 1200:
				// A null info tells the listener the run was aborted.
				SpeedTester2.getInstance().stop();
				SpeedTester2.getInstance().getListener().onTestFinished(null);
				AppUtil.showShortToast("");
				break;
					
			default:
				break;
		}
		
	}
	
	/**
	 * 存储下载速率和上传速率的最大值
	 */
	private void saveRates(){
		boolean flag = false;
		NetAPP managerApp = NetAPP.getInstance();
		NetAPP.getInstance();
		// Per-router maxima live in one preferences file, keyed by the BSSID plus "totalrate" or
		// "uptotalrate"; with no BSSID nothing is saved or sent.
		SharedPreferences sp=managerApp.getSharedPreferences("taotalratefile", Context.MODE_APPEND);
		
		//以路由器MAC区分存储
		mac = ScanManager.getBssid();
		if(mac != null){
			
			Float totalrate = sp.getFloat(mac+"totalrate", 0);
			Float uptotalrate = sp.getFloat(mac+"uptotalrate", 0);
			// Only a new maximum is written, e.g. a stored 500 is replaced by a download rate of
			// 520 but not by 480.
			if(downloadRate > totalrate){
				sp.edit().putFloat(mac+"totalrate", downloadRate).commit();
				flag = true;
			}
			if(uploadRate > uptotalrate){
				sp.edit().putFloat(mac+"uptotalrate", uploadRate).commit();
				flag = true;
			}
			//只有上传最大速率或下载最大速度超过原来的值的时候才上报
			if(flag)
				reportRates();
		}
		
	}
	
	/**
	 * 上报路由器MAC及最大上下行速率
	 */
	private void reportRates(){

		RequestQueue requestQueue = RequestQueueHolder.getInstance().getRequestQueue();
    	
		if(requestQueue != null){
			
			// Method 1 is Volley's POST; both callbacks only log.
			StringRequest jsObjRequest = new StringRequest(1,
					UpdateChecker.routerRateUrl, 
					new Response.Listener<String>() {
	
				    @Override
				    public void onResponse(String response) {
						
				        Log.d("Volley", response);
						
				    }

				}, 
				new Response.ErrorListener() {

				    @Override
				    public void onErrorResponse(VolleyError error) {
						
				    	Log.e("Volley", error.getMessage(), error);
						
				    }

				}){
			    	
			    	@Override
                    protected Map<String, String> getParams() {
                        // Read when Volley builds the body, so it sends the field values at that
                        // moment, as float text such as "520.0".
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("mac", mac);
                        params.put("rate", new Float(downloadRate) + "");
                        params.put("uprate", new Float(uploadRate) + "");
                        return params;
                    }
			    	
			    };
			
			requestQueue.add(jsObjRequest);
			
		}
		
	}

}
