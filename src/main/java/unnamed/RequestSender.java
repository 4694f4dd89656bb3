/*
 * Sends a Command and returns its Result; WebdAdapter is passed wherever a sender is expected.
 */
package unnamed;

public abstract interface RequestSender
{
  public abstract Result send(Command command);
}
