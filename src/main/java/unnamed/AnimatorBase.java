package unnamed;

import java.util.ArrayList;

/**
 * Base class for animators. Holds the listeners and supports cloning.
 */
public abstract class AnimatorBase implements Cloneable {

	/**
	 * The set of listeners to be sent events through the life of an animation.
	 */
	ArrayList<AnimatorListener> listeners = null;

	@SuppressWarnings("unchecked")
	public AnimatorBase copy() {
		try {
			AnimatorBase retValue = (AnimatorBase) super.clone();
			if (listeners != null) {
				ArrayList<AnimatorListener> oldListeners = listeners;
				retValue.listeners = new ArrayList<AnimatorListener>();
				int numListeners = oldListeners.size();
				for (int i = 0; i < numListeners; ++i) {
					retValue.listeners.add(oldListeners.get(i));
				}
			}
			return retValue;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}

	public Object clone() {
		return this.copy();
	}

	public void onUpdate(){}
}
