/*
 * Holds a terminal address and a speed string, both public and filled by the constructor, together
 * with a reference to the set-all activity.
 */
package unnamed;

import com.zensatra.bandwidthcontrol.BandwidthControlSetAllActivity;

public class RuleSetting {
	
	final BandwidthControlSetAllActivity activity;
	
	public RuleSetting(
			final BandwidthControlSetAllActivity pActivity, final String aAddress, final String aSpeed) {
		
		super();
		this.activity = pActivity; this.address = aAddress; this.speed = aSpeed;
	}
	
	public String address;    // 终端
	public String speed;        // 网速
}
