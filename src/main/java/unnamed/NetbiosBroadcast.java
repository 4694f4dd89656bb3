package unnamed;

import java.io.IOException;
import java.net.SocketException;

/**
 * Builds the same 50-byte query as NetbiosNameQuery but takes the host later in sendQuery, so one
 * socket can query many hosts in turn. Replies are never read here.
 */
public class NetbiosBroadcast extends UdpQuerySocket
{
	public NetbiosBroadcast () throws SocketException
	{
		byte[] nbBuf = new byte[50];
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

		setRequest ("", 137, nbBuf);
	}

	public void sendQuery (final String targetHost) throws IOException
	{
		// Only the host changes; the payload and port 137 stay as set in the constructor.
		setHost (targetHost);
		sendRequest ();
	}
}
