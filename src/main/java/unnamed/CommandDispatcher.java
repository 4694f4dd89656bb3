/*
 * Routes commands from activities to three background looper threads and delivers their results on
 * the main thread. One instance is built in the static initializer, and its constructor starts the
 * threads. Each send method wraps the activity, parameters and callback into a request object,
 * calls awaitReady and then posts the command code as the message what. Results return through
 * getHandler or sendMessage2. handleMessage casts msg.obj according to the what range, so the
 * object type must match its range.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;

public class CommandDispatcher {
	private static CommandDispatcher instance = null;
	
	/**handler and message*/
	private Handler handler = new Handler( Looper.getMainLooper(), new Handler.Callback() {		
		@Override
		public boolean handleMessage(Message msg) {
			
			// what below 1000 carries a ListRequest, 1000 to 4999 an ActivityTarget, and 5000 to
			// 5999 a MapRequest. Any value of 6000 or more is left unhandled and returns false.
			if ( msg.what < 1000 ) {
				ListRequest request = (ListRequest)msg.obj;
				// The activity is held weakly; a result for a collected activity is logged and
				// dropped instead of calling back into it.
				if (request.isActivityAlive()) {
					if (request.callback != null) {
						request.callback.onResult(msg.what, request.response);
						return true;
					}
					else {
						System.out.println(request.getActivityName() + ": Callback is null." + "( CMD " + String.valueOf(msg.what)  + ")");
						return false;
					}	
				}
				else {
					System.out.println(request.getActivityName() + "had been closed." + "( CMD " + String.valueOf(msg.what) + ")");
					return false;
				}
			}
			else if (msg.what >= 1000 && msg.what<5000 ) {
				ActivityTarget target = (ActivityTarget)msg.obj;
				if (target.isActivityAlive()) {
					if (target.listener != null) {
						target.listener.onResult(msg.what, target.pendingTask);
						return true;
					}
					else {
						System.out.println(target.getActivityName() + ": Callback is null." + "( CMD " + String.valueOf(msg.what) + ")");
						return false;
					}
				}
				else {
					System.out.println(target.getActivityName() + "had been closed." + "( CMD " + String.valueOf(msg.what)  + ")");
					return false;
				}
			}
			
			else if (msg.what >= 5000 && msg.what<6000  ) {
				MapRequest request = (MapRequest) msg.obj;
				if (request.isActivityAlive()) {
					if (request.callback != null) {
						request.callback.onResult(msg.what, request.response);
						return true;
					}
					else {
						System.out.println(request.getActivityName() + ": Callback is null." + "( CMD " + String.valueOf(msg.what) + ")");
						return false;
					}	
				}
				else {
					System.out.println(request.getActivityName() + "had been closed." + "( CMD " + String.valueOf(msg.what) + ")");
					return false;
				}
			}
			
			return false;
		}
	});
	
	/**thread*/
	
	/** LoginHandler Thread*/
	private LooperThread cpeThread = new LooperThread("CPE Thread", LoginHandler.class);
	/** SvrWorker Thread*/
	private LooperThread svrThread;
	/** mZTE_Thread */
	private LooperThread zteThread;
                                     
	public static CommandDispatcher getInstance() {
		// Never null, because the static initializer runs before any caller can read it.
		return instance;
	}
	
	static {
		instance = new CommandDispatcher();
	}
	
	private CommandDispatcher() {
		cpeThread.start();
		svrThread = new LooperThread("SVR Thread", SvrWorker.class);
		svrThread.start();
		System.out.println("--TK--CUSTOMHANDLERTHREAD_NEW!");
		zteThread = new LooperThread("ZTE Thread", CpeRouterHandler.class);
		zteThread.start();
	}
	
	public Handler getHandler() {
		return handler;
	}
	
	public boolean sendItemCommand(Activity activity, int cmd, ArrayList<PeerProfile> param, ResultListener listener) {
		ActivityTarget target = new ActivityTarget(activity, param, listener);
		// The worker's handler is read only after awaitReady returns.
		cpeThread.awaitReady();
		return cpeThread.getHandler().sendMessage(cpeThread.getHandler().obtainMessage(cmd, target));
	}
	
	public boolean sendPairCommand(Activity activity, int cmd, ArrayList<NameValuePair> param, ListCallback listener) {
		ListRequest request = new ListRequest(activity, param, listener);
		svrThread.awaitReady();
		return svrThread.getHandler().sendMessage(svrThread.getHandler().obtainMessage(cmd, request));
	}
	
	public boolean sendMapCommand(Activity activity, int cmd, HashMap<String, String> param, MapCallback listener) {
		MapRequest request = new MapRequest(activity, param, listener);
		zteThread.awaitReady();
		System.out.println("--TK--mZTE_Thread is back!:cmd:" + cmd);
		return zteThread.getHandler().sendMessage(zteThread.getHandler().obtainMessage(cmd, request));
	}
	
	public boolean sendMessage2(int cmd, Object obj) {
		// cmd must fall in the range matching obj's type, for example 5003 with a MapRequest, or
		// the cast in handleMessage fails.
		return handler.sendMessage(handler.obtainMessage(cmd, obj));
	}
	
}
