/*
 * Base for one-shot UDP queries. It owns one DatagramSocket with a 300 ms receive timeout.
 * Subclasses set the request with setRequest, send it with sendRequest and read the reply with
 * receiveResponse.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public abstract class UdpQuerySocket
{
	protected String host;
	private int port;
	private byte[] requestData;

	private byte[] responseBuffer = new byte[1024];
	private DatagramSocket socket = null;

	public UdpQuerySocket () throws SocketException
	{
		socket = new DatagramSocket ();
		socket.setSoTimeout (300);
	}

	public void setHost (final String host)
	{
		this.host = host;
	}

	protected final void setRequest (final String host, final int port, final byte[] requestData)
	{
		this.host = host;
		this.port = port;
		this.requestData = requestData;
	}

	protected final void sendRequest () throws IOException
	{
		// The host name is resolved on every send, so setHost can retarget the same request.
		final DatagramPacket packet = new DatagramPacket (requestData, requestData.length,
				InetAddress.getByName (this.host), this.port);

		socket.send (packet);
	}

	protected final DatagramPacket receiveResponse () throws IOException
	{
		// Every reply lands in the same 1024-byte buffer, so the next receive overwrites the data
		// of an earlier packet. A reply that does not arrive within 300 ms throws
		// SocketTimeoutException.
		final DatagramPacket packet = new DatagramPacket (responseBuffer, responseBuffer.length);

		socket.receive (packet);

		return packet;
	}

	protected void closeSocket ()
	{
		try
		{
			socket.close ();
		}
		catch (final Exception e)
		{
			e.printStackTrace ();
		}
	}
}
