/*
 * Result of a pair-list command: the pairs, an error code and message, and a success flag.
 */
package unnamed;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class ListResponse {
	public ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
	public int errorCode;
	public String errorMessage;
	public boolean success;
}
