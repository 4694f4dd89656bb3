package unnamed;

/**
 * Request Exception Types
 * <ul>
 * <li><em>MethodUnsupported</em>: {@link RequestSender} implementation does not support method requested.</li>
 * <li><em>ConnectionError</em>: Encountered error attempting to reach router.</li>
 * <li><em>UnexpectedResponse</em>: Response from webd was not as expected.</li>
 * <li><em>XmlRpcFault</em>: Webd threw a fault.</li>
 * <li><em>AuthenticationFailure</em>: Unable to authenticate with login credentials provided.</li>
 * <li><em>NotConnected</em>: Not connected to router, cannot carry out request.</li>
 * <li><em>ExecuteFailure</em>: Webd threw a execute failure</li>
 * </ul>
 */
public enum ErrorCode {
	/** {@link RequestSender} implementation does not support method requested. */
	MethodUnsupported,
	/** Encountered error attempting to reach router. */
	ConnectionError,
	/** Response from webd was not as expected. */
	UnexpectedResponse,
	/** Webd threw a fault. */
	XmlRpcFault,
	/** Unable to authenticate with login credentials provided. */
	AuthenticationFailure,
	/** Not connected to router, cannot carry out request. */
	NotConnected,
	/** Error reading/creating local file */
	FileAccessError,
	/** Webd threw a execute failure */
	ExecuteFailure
}
