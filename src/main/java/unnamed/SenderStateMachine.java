package unnamed;

/**
 * Adapts StateMachine to a FileSenderV2 owner. It mirrors the current state onto the peer, setting
 * 1 while in state 3 and 0 otherwise. On reset it cancels and drops the owner's open tasks, and it
 * filters incoming message codes by state. A rejected message whose what is 3 is answered with
 * query 81 to the peer, tagged with the owner's task id.
 */
class SenderStateMachine extends StateMachine
{
	final FileSenderV2 owner;

	SenderStateMachine (final FileSenderV2 owner)
	{
		super();

		this.owner = owner;
	}

	@Override
	public void resetState ()
	{
		super.resetState ();

		owner.peer.setState (0);

		// Only tasks that are still open are cancelled. The list is then cleared whatever each
		// task's state, so no task survives a reset.
		for (int i = 0; i < owner.activeTasks.size (); i ++)
		{
			final FileSendTask delayTask = owner.activeTasks.get (i);

			if (! delayTask.isClosed ())
			{
				delayTask.cancel ();
			}
		}

		owner.activeTasks.clear ();
	}

	@Override
	public void onStateEntered (final int state)
	{
		// The posted callback runs finish() before notifyAbort() and is passed the entered state.
		super.postTask (new Callback () {
			@Override
			public void call ()
			{
				owner.finish ();

				owner.notifyAbort ();
			}
		}, state);
	}

	@Override
	public void setStateWithName (final int state, final String name)
	{
		super.setStateWithName (state, name);

		if (state == 3)
		{
			owner.peer.setState (1);
		}
		else
		{
			owner.peer.setState (0);
		}
	}

	@Override
	public void setStateCode (final int state)
	{
		super.setStateCode (state);

		if (state == 3)
		{
			owner.peer.setState (1);
		}
		else
		{
			owner.peer.setState (0);
		}
	}

	@Override
	public boolean checkState2 (final int messageCode, final int what, final String name)
	{
		boolean allowedState = true;

		// Code 80 passes in every state. State -1 and unlisted states reject all other codes. For
		// example, code 4 passes in state 3 but is rejected in state 2.
		if (messageCode != 80)
		{
			switch (getState ())
			{
			case -1:
				allowedState = false;

				break;

			case 1:
				if (messageCode != 36 &&
					messageCode != 33 &&
					messageCode != 34 &&
					messageCode != 7)
				{
					allowedState = false;
				}

				break;

			case 2:
				if (messageCode != 36 &&
					messageCode != 3 &&
					messageCode != 1005 &&
					messageCode != 7)
				{
					allowedState = false;
				}

				break;

			case 3:
				if (messageCode != 36 &&
					messageCode != 4 &&
					messageCode != 1005 &&
					messageCode != 5 &&
					messageCode != 1007 &&
					messageCode != 7)
				{
					allowedState = false;
				}

				break;

			default:
				allowedState = false;

				break;
			}
		}

		if (! allowedState && what == 3)
		{
			owner.messageHub.sendQuery (owner.peer.inetAddress, 81, null, owner.taskId);
		}

		return allowedState;
	}

	@Override
	public String toString ()
	{
		String s = "Sender-StateMachine v1: ";

		switch (state)
		{
		case -1:
			s += "STATE_INIT";
			break;

		case 1:
			s += "STATE_WAITING_FILE_ACK; Peer" + owner.peer.address;
			break;

		case 2:
			s += "TATE_WAITING_TCP_ESTABLISH; Peer" + owner.peer.address;
			break;

		case 3:
			s += "STATE_SEND_TRANSFERING; Peer" + owner.peer.address;
			break;
		}

		return s;
	}
}
