package unnamed;

/**
 * The list loader was reset before it was set up.
 */
public class LoaderResetException extends Exception {
}
