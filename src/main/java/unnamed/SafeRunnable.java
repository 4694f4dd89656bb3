/*
 * Wraps execute() so that any Throwable, Errors included, is printed instead of escaping run().
 */
package unnamed;

/**
 * A crash safe runnable.
 */
public abstract class SafeRunnable implements Runnable {

	public abstract void execute();

	@Override
	public void run() {
		try {
			execute();
		} catch (Throwable e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

}
