package unnamed;

import com.zensatra.view.SwitchButton;

public final class ToggleRunnable implements Runnable {

	final SwitchButton button;

	private ToggleRunnable(SwitchButton button) {
		this.button = button;
	}

	// the second parameter only distinguishes this accessible constructor
	public ToggleRunnable(SwitchButton button, ToggleRunnable unused) {
		this(button);
	}

	@Override
	public void run() {
		// Reschedules itself every frame while the button animates, and stops once isAnimating
		// returns false.
		if (SwitchButton.isAnimating(button)) {
			SwitchButton.advance(button);
			// schedule next frame
			FrameScheduler.postFrame(this);
		}
	}

}
