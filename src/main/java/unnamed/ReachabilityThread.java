/*
 * One of several ping threads started by InitialSettingFinalActivity, each probing one host. A
 * thread that reaches its host interrupts every other thread in the activity's ping array,
 * skipping its own index. It then sends message 1 to the activity's result handler, while a failed
 * ping sends message 0.
 */
package unnamed;

import com.zensatra.InitialSettingFinalActivity;

public class ReachabilityThread extends Thread {

	final InitialSettingFinalActivity activity;				/* 初始化设置的最后一个界面 */
	private int index;			/* 索引 */
	private String host;		/* host */
	
	/**
	 * ReachabilityThread
	 * @param act
	 * @param i
	 * @param host
	 */
	public ReachabilityThread(InitialSettingFinalActivity act, int i, String host) {
		this.activity = act;
        this.index = i;
        this.host = host;
    }
    
    @Override
    public void run() {
        boolean mReachable = AppUtil.pingHost(host);
        System.out.println("--TL--mReachable:"+mReachable);
        if (mReachable) {  /* 其中一个地址被连通即可，其余的线程可以中断 */
            for (int i = 0; i < InitialSettingFinalActivity.getPingThreads(activity).length; i++) {
                // Null slots are skipped, so entries not yet filled in the array cause no error.
                if (i != index && InitialSettingFinalActivity.getPingThreads(activity)[i] != null) {
                    InitialSettingFinalActivity.getPingThreads(activity)[i].interrupt();
                }
            }
            
           InitialSettingFinalActivity.getResultHandler(activity).sendMessage(InitialSettingFinalActivity.getResultHandler(activity).obtainMessage(1));
        }else{
           // Every failing thread sends its own 0 message, so the handler can receive several 0
           // messages as well as a 1.
           InitialSettingFinalActivity.getResultHandler(activity).sendMessage(InitialSettingFinalActivity.getResultHandler(activity).obtainMessage(0));
        }
    }
}
