/*
 * Single-method callback signalling that some operation has completed.
 */
package unnamed;

public interface ApCompletionListener {

	void onComplete();
}
