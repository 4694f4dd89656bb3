/*
 * Base for state-tracking classes. It holds an int state code, -1 until set, an optional name, and
 * at most one pending delayed task. Subclasses override checkState2 and onStateEntered; by default
 * the first logs an error and returns false, and the second does nothing.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

public class StateMachine {
	// receiver states
	public static final int STATE_INIT = -1;
	public static final int STATE_WAITING_UI_RECVFILE_REQ = 1;
	public static final int STATE_WAITING_SENDER_START = 2;
	public static final int STATE_WAITING_TCP_ESTABLISH = 3;
	public static final int STATE_RECV_TRANSFERING = 4;

	private ArrayList<DelayedCallback> pendingTasks = new ArrayList<DelayedCallback>();
	
	// 状态码
	protected int state;
	private String stateName;
	
	public StateMachine() {
		state = -1;
	}

	public void setStateWithName(int s, String name) {
		this.state = s;
		this.stateName = name;
	}
	
	public void setStateCode(int s) {
		// Leaves the previous state name in place.
		this.state = s;
	}
	
	public int getState() {
		return state;
	}
	
	public String getStateName() {
		return stateName;
	}
	
	protected void postTask(Callback callback, int delayMillis) {
		// Posting cancels earlier tasks first, so only the newest can fire, and a null callback
		// just cancels. The null handler makes DelayedCallback use the calling thread's looper.
		cancelTasks();
		if (callback != null) {
			pendingTasks.add(new DelayedCallback(null, callback, delayMillis) );
		}
	}
	
	protected void onStateEntered(int enteredState) {
		// 重写，进入一个状态
	}
	
	
	public void cancelTasks() {
		for (int i = 0; i < pendingTasks.size(); i ++) {
			pendingTasks.get(i).cancel();
		}
		pendingTasks.clear();
	}
	
	protected void resetState() {
		cancelTasks();
		state = -1;
		stateName = null;
	}
	
	/**
	 * 重写此函数，进行状态检测，错误返回false
	 * @param cmd
	 * @return
	 */
	protected boolean checkState2(int state, int cmd, String info) { 
		Log.e("OSStateMachine", "\"checkState()\" should been Overrided.");
		return false;
	}
	
}
