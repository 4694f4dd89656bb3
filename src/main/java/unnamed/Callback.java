package unnamed;

/**
 * A task that DelayedCallback runs on its handler's looper.
 */
public interface Callback {
	void call();
}
