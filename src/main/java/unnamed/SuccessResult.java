package unnamed;

/**
 * Extends {@link Result}. Used when {@link Command} is typically void operation, and contains no data.
 */
public class SuccessResult extends Result {
	public SuccessResult(Command command) {
		super(command, true);
	}
}
