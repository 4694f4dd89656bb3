/*
 * Holds one host's IP and MAC strings, a reachable flag that starts false and a list of extra
 * addresses; two entries are equal only when both strings match.
 */
package unnamed;

import java.util.ArrayList;

public class HostEntry
{
	String ip;
	String mac;

	boolean reachable;

	ArrayList<String> ipAddresses = new ArrayList<String> ();

	public HostEntry (final String ip, final String mac)
	{
		this.ip = ip;
		this.mac = mac;

		reachable = false;
	}

	@Override
	public boolean equals (final Object object)
	{
		final HostEntry another = (HostEntry) object;

		return mac.equals (another.mac) && ip.equals (another.ip);
	}

	@Override
	public String toString ()
	{
		return "IP=" + ip + ", MAC=" + mac;
	}
}
