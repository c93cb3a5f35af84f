/*
 * Runnable that reruns updateEnabled on one action; BaseAction.updateEnabledLater schedules it.
 */
package nortania;

final class EnabledRefresher implements Runnable
{
	EnabledRefresher(BaseAction action)
	{
		this.action = action;
	}

	public final void run()
	{
		action.updateEnabled();
	}

	// -----------------------------------------------------------------------

	private BaseAction action;
}
