package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Timer;

public class SpeedTester2{
	
	public static int maxPings = 10;
	
		
	/**
	 * how many seconds required to finish the test.
	 */
	public static int maxTicks = 10;
	
	private static SpeedTester2 instance = null;
	
	public volatile boolean stopped = true;
	
	private SpeedInfo[] samples = null;
	
	private SpeedInfo lastResult = null;
	
	private int state = 0;
	
	public final static int STATE_DOWNLOAD_PROGRESS = 2;
	public final static int STATE_DOWNLOAD_FINISHED = 3;
	public final static int STATE_UPLOAD_PROGRESS = 4;
	public final static int STATE_UPLOAD_FINISHED = 5;
	
	private SpeedHandler handler = null;
	
	private Timer timer = null;
	
	private SpeedListener listener = null;
	
	private Thread[] downloadThreads = new Thread[1];
	private Thread[] uploadThreads = new Thread[1];
	
	String serverIp = null;
	
	private int bufferSize = 500;
	
	private SpeedTester2(){
			
		handler = new SpeedHandler();

	}
	
	public static SpeedTester2 getInstance(){
		
		if(instance == null){
			instance = new SpeedTester2();
		}
		
		return instance;
	}
	
	/**
	 * register a test result listener
	 */
	public void registerListener(SpeedListener listener) {
		this.setListener(listener);
	}
	
	/**
	 * reset the tester
	 */
	public void reset(){
		
		// reset upload task data
		handler.reset();
		
		// restart a new thread
		if(ScanManager.isWifiReady()){
			this.startDownload();
			this.setState(SpeedTester2.STATE_DOWNLOAD_PROGRESS);
		}
		
	}

	/**
	 * stop the running test.
	 */
	public void stop() {
		
		SpeedTester2.getInstance().stopped = true;
		if (SpeedTester2.getInstance().getTimer() != null)
			SpeedTester2.getInstance().getTimer().cancel();
		
	}
	
	/**
	 * Check whether the server available
	 */
	public void checkServer(){
		// check server ip address
		
		new Thread(){
			@Override
			public void run() {
				serverIp = resolveHost(SpeedServer.host);
				if(serverIp == null){
					SpeedTester2.getInstance().getHandler().sendEmptyMessage(1200);
				}else{
					// if ok, send the signal to handler
					SpeedTester2.getInstance().getHandler().sendEmptyMessage(1005);
				}
			}
		}.start();
		
	}
	
	/**
	 * Start the upload task.
	 */
	public void startUpload(){
		
		// reset the running status flag
		stopped = false;
		
		setSamples(new SpeedInfo[1]);
		
		setLastResult(new SpeedInfo());
		
		setTimer(new Timer());
		
		for (int i = 0; i < 1; i++){
			uploadThreads[i] = new Thread(new UploadWorker(this.getSamples()[i],serverIp));
			uploadThreads[i].start();
		}
		
		// create and assign a timer task which will double check the upload process.
		getTimer().schedule(new TimeoutTask(), 1000, 1 * 1000);
	}
	
	/**
	 * Start download task.
	 */
	public void startDownload(){
		
		// reset the running status flag
		stopped = false;
		
		setSamples(new SpeedInfo[1]);
		
		setLastResult(new SpeedInfo());
		
		setTimer(new Timer());
		
		for (int i = 0; i < 1; i++){
			downloadThreads[i] = new Thread(new SpeedDownloadTask(this.getSamples()[i],bufferSize));
			downloadThreads[i].start();
		}
		
		getTimer().schedule(new DownloadMonitorTask(), 1000, 1 * 1000);
	}
	
	/**
	 * Server resolver utility method
	 */
	public String resolveHost(String host) {
		
		InetAddress ia = null;
		
		try{
			ia = InetAddress.getByName(host);
		}catch(UnknownHostException uhe){
			System.out.println("");
		}
		
		return ia!=null?ia.getHostAddress().toString() : null;
		
	}
		
	/**
	 * Result observer proxy object
	 * @return the listener
	 */
	public SpeedListener getListener() {
		return listener;
	}

	/**
	 * @param listener the listener to set
	 */
	public void setListener(SpeedListener listener) {
		this.listener = listener;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public SpeedHandler getHandler() {
		return handler;
	}

	public SpeedInfo[] getSamples() {
		return samples;
	}

	public void setSamples(SpeedInfo[] samples) {
		this.samples = samples;
		for(int i = 0; i < 1; i++){
			this.samples[i] = new SpeedInfo();
		}
	}

	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	public SpeedInfo getLastResult() {
		return lastResult;
	}

	public void setLastResult(SpeedInfo lastResult) {
		this.lastResult = lastResult;
	}

}
