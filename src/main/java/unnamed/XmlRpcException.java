package unnamed;

/**
 * An XML-RPC call that could not be made or whose reply could not be read.
 */
public class XmlRpcException extends Exception {
	private static final long serialVersionUID = 1L;

	public XmlRpcException(String message, Throwable cause) {
		super(message, cause);
	}
}
