package nortania;

/**
 * Lines that may differ between the sides without being shown as a change.
 */
public interface Filter
{
	/**
	 * Ignores nothing.
	 */
	Filter NONE = new Filter()
	{
		public boolean isIgnored( String line )
		{
			return false;
		}
	};

	/**
	 * Ignores every line: nothing counts as a change.
	 */
	Filter ALL = new Filter()
	{
		public boolean isIgnored( String line )
		{
			return true;
		}
	};

	boolean isIgnored( String line );
}
