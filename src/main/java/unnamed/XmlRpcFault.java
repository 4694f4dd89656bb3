package unnamed;

/**
 * A fault the XML-RPC server answered.
 */
public class XmlRpcFault extends Exception {
	private static final long serialVersionUID = 1L;

	public XmlRpcFault(String message) {
		super(message);
	}
}
