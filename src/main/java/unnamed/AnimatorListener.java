package unnamed;

/**
 * A listener interface for observing the start and end
 * of an animation.
 */
public interface AnimatorListener {
	/**
	 * Notifies the start of the animation.
	 *
	 * @param animation
	 *            The started animation.
	 */
	void onAnimationStart(AnimatorBase animation);

	/**
	 * Notifies the end of the animation.
	 *
	 * @param animation
	 *            The animation which reached its end.
	 */
	void onAnimationEnd(AnimatorBase animation);

	/**
	 * Called to indicate that this animator has just repeated.
	 *
	 * @param animation
	 *            The animation which is repeating.
	 */
	void onAnimationRepeat(AnimatorBase animation);
}
