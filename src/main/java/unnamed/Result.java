package unnamed;

/**
 * Class for containing results from execution of {@link Command} object.
 */
public class Result {

	/**
	 * Parent {@link Command} object.
	 */
	protected Command command;

	/**
	 * Flag to indicate whether or not {@link Command} was successful.
	 */
	protected boolean success;

	/**
	 * Protected constructor. Created internally by {@link FailureResult}, {@link SuccessResult}, and sub-types.
	 * @param command Parent {@link Command} object.
	 * @param success Success flag.
	 */
	protected Result(Command command, boolean success) {
		this.command = command;
		this.success = success;
	}

	public String toString() {
		return (success ? "Success" : "Failure") + " on " + this.command.toString();
	}
}
