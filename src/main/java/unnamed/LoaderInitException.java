package unnamed;

/**
 * The list loader was set up without its list.
 */
public class LoaderInitException extends Exception {
}
