package unnamed;

import android.os.Handler;

import java.net.InetAddress;

/**
 * Describes a remote peer and its single timeout timer.
 */
public class Peer {
	private Handler handler;
	public DelayedCallback timer;
	TimeoutListener callback = null;
	
	public String name;
	public String id;
	public String address;
	public String platform;
	public int version;
	public InetAddress inetAddress;
	private int state;

    public Peer(String name, String id, String address, String platform, int version, InetAddress inetAddress)
    {
        timer = null;

        this.name = name;
        this.id = id;
        this.address = address;
        this.platform = platform;
        this.version = version;
        this.inetAddress = inetAddress;

        // New peers start in state 0.
        this.state = 0;
    }

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	
	/**
	 * Two peers are equal when their ids are equal.
	 *
	 * @param param
	 * 		the peer to compare with
	 * @return
	 * 		true if the ids match
	 */
	@Override
	public boolean equals(Object param) 
	{
		// Compares by id only. A null param, or a param whose id is null, gives false.
		boolean ret = false;
		if(param != null) 
		{
			Peer info = (Peer) param;
		if(info.id != null)
			ret = this.id.equals(info.id);
		}
		return ret;
	}

	/**
	 * toString
	 * @return 返回String convert Peer info.
	 */
	@Override
	public String toString() 
	{
		return this.name + "," + this.id + ", v" + this.version;
	}

	/**
	 * 设置超时回调函数.
	 * @param callback
	 * 		called with the peer id on timeout
	 */
	public void startTimeout(Handler handler, final TimeoutListener callback) {
		this.callback = callback;
		this.handler = handler;
		
		if(timer != null)
			timer.cancel();
		// Any running timer is cancelled first, so a peer has at most one pending timeout. It
		// fires after 15000 and passes the peer id.
		timer= new DelayedCallback(handler, new Callback()
			{
				@Override
				public void call()
				{
					callback.onTimeout(id);
				}
			},15000, false);
	}
	
	/**
	 * 重新启动超时回调函数.
	 */
	public void restartTimeout(){
		if (timer != null){
			timer.cancel();
		}
		// Uses the handler and callback stored by startTimeout, so startTimeout must have run
		// before this.
		timer = new DelayedCallback(handler,new Callback()
		{
			@Override
			public void call()
			{
				callback.onTimeout(id);
			}
		},15000, false);
	}

	
	/**
	 * 取消超时回调函数.
	 */
	public void stopTimeout() {
		// Needs a timer from startTimeout or restartTimeout. Without one, timer is null.
		timer.cancel();
	}
}
