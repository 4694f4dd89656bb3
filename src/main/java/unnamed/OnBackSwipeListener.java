package unnamed;

/**
 * Told by SwipeGestureListener of a swipe to the right, which screens take as "back".
 */
public interface OnBackSwipeListener {
	void onBackSwipe();
}
