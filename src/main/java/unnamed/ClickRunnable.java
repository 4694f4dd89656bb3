package unnamed;

import com.zensatra.view.SwitchButton;

/**
 * Performs a click on the button when run, so the click can be deferred by posting this runnable.
 */
public final class ClickRunnable implements Runnable {

	final SwitchButton button;

	private ClickRunnable(SwitchButton button) {
		this.button = button;
	}

	// the second parameter only distinguishes this accessible constructor
	public ClickRunnable(SwitchButton button, ClickRunnable unused) {
		this(button);
	}

	@Override
	public void run() {
		button.performClick();
	}

}
