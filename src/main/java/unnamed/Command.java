package unnamed;

import android.os.Bundle;

/**
 * Generic command class. Includes the command type enum and bundle of parameters. Passes command off to a {@link RequestSender} implementation.
 */
public class Command {

	protected RequestSender client;

	/**
	 * Inner request type.
	 * @see {@link CommandType}
	 */
	protected final CommandType type;

	/**
	 * Parameters bundle.
	 */
	final protected Bundle args;

	protected Command(RequestSender client, CommandType type, Bundle args) {
		this.client = client;
		this.type = type;

		if (args == null) {
			this.args = new Bundle();
		} else {
			this.args = args;
		}
	}

	/**
	 * Passes request off to remote host and returns {@link Result} object.
	 * @return {@link Result} object of correct sub type for the current request type.
	 */
	public Result execute() {
		return client.send(this);
	}

	/**
	 * Returns request type.
	 * @return Request type.
	 */
	public CommandType getType() {
		return this.type;
	}

}
