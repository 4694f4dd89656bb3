package unnamed;

/**
 * Content of a PullToRefreshLayout: says whether a downward drag may pull it now.
 */
public interface Pullable {
	boolean isPullable();
}
