package unnamed;

/**
 * Between the history screen and its received-files page: the page reports its totals, the screen
 * tells it the list was cleared.
 */
public interface ReceiveCallback {
	void onTotalsChanged(int count, long bytes);

	void onTransferCleared(int currentTab);
}
