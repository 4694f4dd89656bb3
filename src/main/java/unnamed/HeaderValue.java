package unnamed;

/**
 * The value of one request header.
 */
public class HeaderValue {
}
