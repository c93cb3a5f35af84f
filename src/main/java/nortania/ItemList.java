package nortania;

/**
 * The editable item list of a table (ViewHost.getItems). Changes made between the begin and end
 * of its transaction belong together, as when ListMover removes and reinserts moved items.
 */
public class ItemList extends ObservableList
{
	private final Transaction transaction = new Transaction();

	public final Transaction getTransaction()
	{
		return this.transaction;
	}

	/**
	 * Nests: only the outermost begin and end pair counts.
	 */
	public static final class Transaction
	{
		private int depth;

		public final void begin()
		{
			++this.depth;
		}

		public final void end()
		{
			Assert2.check(this.depth > 0);
			--this.depth;
		}

		public final boolean isActive()
		{
			return this.depth > 0;
		}
	}
}
