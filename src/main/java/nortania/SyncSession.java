package nortania;

/**
 * Checked by a running comparison before each lookup; throws when the comparison must stop.
 */
public interface SyncSession
{
	/**
	 * A session that never stops the comparison.
	 */
	SyncSession NONE = new SyncSession()
	{
		public void check()
		{
		}
	};

	void check() throws SyncCheckException;
}
