package unnamed;

/**
 * The file-select screen's video page: clearing the selection resets it through this.
 */
public interface Resumable {
	void resume();
}
