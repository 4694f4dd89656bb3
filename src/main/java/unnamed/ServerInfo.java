package unnamed;

/**
 * What the server tells about a file before it is downloaded: status 1 when it can be had, its
 * length, and its Accept-Ranges header ("" when the server names none).
 */
public class ServerInfo {
	public int status;
	public long contentLength;
	public String acceptRanges = "";
}
