package unnamed;

/**
 * Holds a transfer's kind, state, byte count and times, and converts to and from
 * kind:state:totalBytes:startTime text.
 */
public class TransferStats
{
	public int kind;

	public int state;
	public long totalBytes;
	public long startTime;
	public long endTime;

	public TransferStats (final int state)
	{
		this.state = state;
		startTime = 0;
		endTime = 0;
	}

	@Override
	public String toString ()
	{
		// endTime is not written, so parsing this text back leaves endTime at 0.
		return kind + ":" + state + ":" + totalBytes + ":" + startTime;
	}

	public TransferStats (final String str)
	{
		// format: kind:state:size:time
		final String[] arr = str.split (":");
		kind = Integer.parseInt (arr[0]);
		state = Integer.parseInt (arr[1]);
		totalBytes = Long.parseLong (arr[2]);
		startTime = Long.parseLong (arr[3]);
	}
}
