/*
 * Saturates a TCP connection to the test host with fixed 1448-byte packets until the tester's
 * stopped flag is set, reporting the rate about once a second through lastResult and message 1002.
 */
package unnamed;

import java.io.OutputStream;
import java.net.Socket;

public class UploadWorker implements Runnable {
	
	private final long packetSize = 1448;
	
	private SpeedInfo speedInfo = null;
	
	private String host = "";
	
	
	
	public UploadWorker(SpeedInfo speedInfo,String host){
		
		this.speedInfo = speedInfo;
		
		this.host = host;
		
	}

	@Override
	public void run() {
		
		Socket socket = null;
		OutputStream os = null;
		try {
			
			socket = new Socket(host,60080);
			
			byte[] data = new byte[1448];
			for(int i = 0; i < 1447L; i++){
				data[i] = 0;
			}
			data[1447] = '\n';
			long byteSent = 0, byteElapse = 0;
			long lastTimeStamp = System.currentTimeMillis();
		
			os = socket.getOutputStream();
			
			while (!SpeedTester2.getInstance().stopped) {

				// send the data
				os.write(data);
				os.flush();

				// Counts packets, not bytes; the byte total is derived in the rate formula below.
				byteSent++;

				// calculate the sending speed
				byteElapse = System.currentTimeMillis() - lastTimeStamp;
				if (byteElapse >= 1 * 1000) {

					// Example: 100 packets in 1000 ms give 100*(1448+68)/1000 = 151.6, truncated
					// to 151 before the *1000, so 151000 bytes per second.
					speedInfo.speed = (long) ((double) (byteSent * (packetSize + 68)) / byteElapse) * 1000;
					
					// update the last result
					SpeedTester2.getInstance().getLastResult().speed = speedInfo.speed;
					// pass the message back
					SpeedTester2.getInstance().getHandler().sendEmptyMessage(1002);

					// reset
					byteSent = 0;
					lastTimeStamp = System.currentTimeMillis();

				}

			}
			
		}catch(Exception ioe){
			ioe.printStackTrace();
		}finally{
			
			try {
				if(os!=null){
					os.write(new byte[]{});
					os.flush();
					os.close();
				}
				if(socket!=null){
					socket.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

}
