package unnamed;

/**
 * The speed-test server that the speed tests download from and upload to. The system property
 * "speedtest.host" names another one.
 */
public final class SpeedServer {

	public static String host = System.getProperty("speedtest.host", "203.0.113.10");

	private SpeedServer() {
	}
}
