package unnamed;

/**
 * Told by a selectable list's adapter that its checked items changed.
 */
public interface SelectionListener {
	void onSelectionChanged();
}
