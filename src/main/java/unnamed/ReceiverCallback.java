package unnamed;

/**
 * Receives items with their peer, new peers, commands for a peer, and resets.
 */
public interface ReceiverCallback
{
    /**
     * Called with an item and the peer it belongs to.
     */
    public void onItem(final FileEntry item, Peer peer);

    public void onPeer(final Peer peer);

    /**
     * Called with a command for the given peer.
     * @param cmd the command code
     */
    public void onCommand(final int cmd, Peer peer);

    public void onReset();
}
