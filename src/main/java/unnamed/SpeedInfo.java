/*
 * Mutable carrier for one speed reading and the two phase averages passed between workers, handler
 * and listener.
 */
package unnamed;

public class SpeedInfo{

	public static String label = "";
	
	public long speed = 0;

	public long totalBytes = 0;

	public long unitSize = 1024;
	
	public int flag = 0;
	public long uploadAverage = 0;
	public long downloadAverage = 0;
	
}
