package unnamed;

/**
 * The file-select screen's pages: clearing the selection resets the apps page through this.
 */
public interface AppSelectListener {
	void onSelectAllClick();
}
