package unnamed;

/**
 * Extends {@link Result}. Used when request has failed. Contains details related to the failure.
 */
public class FailureResult extends Result {
	private RequestException error;

	public FailureResult(Command command, RequestException error) {
		super(command, false);
		this.error = error;
	}

	/**
	 * Returns {@link RequestException} object encountered. Details can be extracted from object.
	 * @return {@link RequestException} object.
	 */
	public RequestException getError() {
		return this.error;
	}

	public String toString() {
		return "Failure on " + command.toString() + ": " + getError().toString();
	}

}
