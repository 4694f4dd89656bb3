package unnamed;

import com.zensatra.numberpicker.NumberPicker;

/**
 * Told by a NumberPicker when the user steps its value.
 */
public interface ValueChangeListener {
	public void onValueChange(NumberPicker picker, int oldVal, int newVal);
}
