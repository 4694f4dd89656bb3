/*
 * Pushes fixed 1448-byte packets, zeros ending in a newline, over TCP to port 60080 of the given
 * host until SpeedTester's stopped flag is set. About once a second it turns the packet count into
 * a speed and stores it in the tester's current info. It then posts message 1002 and starts a new
 * count.
 */
package unnamed;

import java.io.OutputStream;
import java.net.Socket;

public class SpeedUploadTask implements Runnable {
	private SpeedInfo info = null;
	private final long packetSize = 1448;
	private String host = "";

	public SpeedUploadTask(SpeedInfo info, String host) {
		super();
		this.info = info;
		this.host = host;
	}

	@Override
	public void run() {

		Socket clientSocket = null;
		OutputStream out = null;
		try {
			clientSocket = new Socket(this.host, 60080);
			byte[] buf = new byte[(int) packetSize];
			for (int i = 0; i < packetSize - 1; i++) {
				buf[i] = 0;
			}
			buf[(int) packetSize - 1] = 0x0A;

			long start = System.currentTimeMillis();
			long packets = 0;
			out = clientSocket.getOutputStream();
			while (!SpeedTester.getInstance().stopped) {
				out.write(buf);
				out.flush();
				packets += 1;
				long current = System.currentTimeMillis();
				long spanTime = current - start;
				if (spanTime >= 1000) {

					// Each packet is counted as 1516 bytes. Example: 700 packets in 1000 ms give
					// 1061.2, which truncates to 1061 and becomes 1061000.
					info.speed = (long) (((double) packets * 1516) / spanTime) * 1000;
					SpeedTester.getInstance().getCurrentInfo().speed = info.speed;
					// upload speed sample
					SpeedTester.getInstance().getResultHandler().sendEmptyMessage(1002);
					packets = 0;
					start = System.currentTimeMillis();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				out.write(new byte[] {});
				out.flush();
				if (out != null) {
					out.close();
				}

				if (clientSocket != null) {
					clientSocket.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
