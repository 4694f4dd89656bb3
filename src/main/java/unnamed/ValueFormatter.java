package unnamed;

/**
 * Turns a NumberPicker value into the text it shows.
 */
public interface ValueFormatter {
	public String format(int value);
}
