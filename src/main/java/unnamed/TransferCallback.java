/*
 * Reports the items a peer offers, each received item, progress and the end of a transfer.
 */
package unnamed;

public interface TransferCallback {
	public boolean onSelect(Peer peer, FileEntry[] items);

	public void onItem(FileEntry item);

	public void onFinished();

	public void onProgress(int progress);
}
