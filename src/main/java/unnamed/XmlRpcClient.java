package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * XML-RPC client for one server URL, over org.apache.xmlrpc's client. A fault answered by the server
 * comes out as XmlRpcFault; any other failure (connection, transport, bad reply) as XmlRpcException.
 */
public class XmlRpcClient {
	private final org.apache.xmlrpc.client.XmlRpcClient client = new org.apache.xmlrpc.client.XmlRpcClient();

	public XmlRpcClient(String url) {
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		try {
			config.setServerURL(new URL(url));
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(url, e);
		}
		client.setConfig(config);
	}

	public Object execute(String method, Object[] params) throws XmlRpcException, XmlRpcFault {
		try {
			return client.execute(method, params);
		} catch (org.apache.xmlrpc.XmlRpcException e) {
			// the library throws its base class for a fault the server answered, subclasses otherwise
			if (e.getClass() == org.apache.xmlrpc.XmlRpcException.class && e.linkedException == null) {
				throw new XmlRpcFault(e.getMessage());
			}
			throw new XmlRpcException(e.getMessage(), e.linkedException != null ? e.linkedException : e);
		}
	}
}
