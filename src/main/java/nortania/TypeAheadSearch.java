/*
 * Type-ahead search over a ColumnTable's rows. install attaches it to the table's control and
 * closes it on enable changes. If requested, it also calls selectNext after each table update.
 * find starts one step past start, wrapping around, and reveals the first row the
 * DefaultValueSource accepts for the pattern.
 */
package nortania;

public final class TypeAheadSearch extends IncrementalSearch
{
	private final ColumnTable model;
	private final DefaultValueSource matcher;

	public static void install(ColumnTable columnTable, DefaultValueSource matcher, boolean reloadOnEnable)
	{
		if (columnTable==null)
			throw new IllegalArgumentException("columnTable");
		if (matcher==null)
			throw new IllegalArgumentException("matcher");
		new TypeAheadSearch(columnTable,matcher,reloadOnEnable);
	}

	private TypeAheadSearch(ColumnTable columnTable, DefaultValueSource defaultValueSource, boolean reloadOnEnable)
	{
		super(columnTable.getControl());

		if (columnTable==null)
			throw new IllegalArgumentException("columnTable");
		if (defaultValueSource==null)
			throw new IllegalArgumentException("defaultValueSource");
		model=columnTable;
		matcher=defaultValueSource;

		columnTable.addEnableListener(new ModelChangeListener(this));
		if (reloadOnEnable)
			columnTable.addUpdateListener(new ReloadListener(this));
	}

	@Override
	protected final int getMatchCount()
	{
		// Negative selection indices are clamped to 0.
		return Math.max(model.getSelectionIndex(),0);
	}

	@Override
	protected final boolean find(String pattern, int start, int step)
	{
		if (pattern==null)
			throw new IllegalArgumentException("pattern");
		final TextMatcher searchCookie=matcher.lookup(pattern);
		final int count=model.getItemCount();
		// The loop runs count times, so at most count rows are tested.
		int matchIndex=wrapIndex(start+step,count);
		for (int i=0;i<count;i++)
		{
			final Object object=model.getItem(matchIndex);
			if (object!=null)
			{
				if (matcher.matches(searchCookie,object))
				{
					model.revealItem(object);
					return true;
				}
			}
			matchIndex=wrapIndex(matchIndex+step,count);
		}

		return false;
	}
}
