/*
 * Checked exception carrying an ErrorCode category, a details string that also serves as the
 * exception message, and a numeric code. toString joins the category name and the message.
 */
package unnamed;

public class RequestException extends Exception {
	private static final long serialVersionUID = 1L;

	private ErrorCode type;
	private String message;
	private int code;

	public RequestException(ErrorCode type, String details, int code) {
		super(details);
		this.type = type;
		this.message = details;
		this.code = code;
	}

	public String getDetails() {
		return this.message;
	}

	public int getCode() {
		return this.code;
	}

	@Override
	public String toString() {
		return type.toString() + " exception: " + getMessage();
	}
}
