package unnamed;

/**
 * The same formatter role as ValueFormatter, under the name ChildChangeActivity uses.
 */
public interface NumberFormatter extends ValueFormatter {
}
