package unnamed;

/**
 * Between the history screen and its sent-files page: the page reports its totals, the screen
 * tells it the list was cleared.
 */
public interface SendCallback {
	void onSentTotalsChanged(int count, long bytes);

	void onSendCleared(int currentTab);
}
