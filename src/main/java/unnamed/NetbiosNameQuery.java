/*
 * Sends one fixed 50-byte NetBIOS request to UDP port 137 of the given host, waits for a single
 * reply and reads a 15-character name at a fixed offset in it. Each instance serves only one
 * query, because queryName closes the socket after its exchange.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketException;

public class NetbiosNameQuery extends UdpQuerySocket
{
	public NetbiosNameQuery (final String targetHost) throws SocketException
	{
		final byte[] nbBuf = new byte[50];
		int offset = 0;

		nbBuf[offset++] = 0x00;
		nbBuf[offset++] = 0x00; // (Request ID)
		nbBuf[offset++] = 0x00;
		nbBuf[offset++] = 0x10; // (Flags)
		nbBuf[offset++] = 0x00;
		nbBuf[offset++] = 0x01; // (Number of Questions)
		nbBuf[offset++] = 0x00;
		nbBuf[offset++] = 0x00; // (Answer Resource Records)
		nbBuf[offset++] = 0x00;
		nbBuf[offset++] = 0x00; // (Authority Resource Records)
		nbBuf[offset++] = 0x00;
		nbBuf[offset++] = 0x00; // (Additional Resource Records)
		nbBuf[offset++] = 0x20; // Question Name Length

		nbBuf[offset++] = 0x43;
		nbBuf[offset++] = 0x4b;

		for (int i = offset; i < offset + 30; i++)
		{
			nbBuf[i] = 0x41;
		}

		offset += 30;

		nbBuf[offset++] = 0x00; // Name Length
		nbBuf[offset++] = 0x00;
		nbBuf[offset++] = 0x21; // Question Type
		nbBuf[offset++] = 0x00;
		nbBuf[offset++] = 0x01; // Question Class

		setRequest (targetHost, 137, nbBuf);
	}

	public final String queryName () throws IOException
	{
		final byte[] buf;
		try
		{
			sendRequest ();
			buf = receiveResponse ().getData ();
		}
		finally
		{
			// Closing in finally also frees the socket when sending fails or the receive times
			// out; the exception still reaches the caller.
			closeSocket ();
		}

		final StringBuffer sBuf = new StringBuffer (15);

		// Indices 1 to 15 read bytes 57 through 71 of the reply. trim then drops leading and
		// trailing spaces and control bytes.
		for (int i = 1; i < 16; i++)
		{
			sBuf.append ((char) (buf[i + 56] & 0xff));
		}

		return sBuf.toString ().trim ();
	}
}
