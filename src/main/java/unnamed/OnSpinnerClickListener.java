package unnamed;

/**
 * Told by ClickControlledSpinner when it is tapped.
 */
public interface OnSpinnerClickListener {
	public void onSpinnerClick();
}
