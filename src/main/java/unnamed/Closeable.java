/*
 * Contract for objects that release their resources through close.
 */
package unnamed;

public interface Closeable {
	public void close();
}
