package unnamed;

/**
 * What one SpeedTester3 run has measured so far: speeds in KB/s, sizes in bytes, the ping as text.
 */
public class SpeedResult {
	public int progress;
	public int downloadedBytes;
	public float speed;
	public float maxSpeed;
	public float averageSpeed;
	public int fileSize;
	public String ping;
}
