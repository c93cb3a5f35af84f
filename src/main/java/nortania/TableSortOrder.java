/*
 * Persistable record of one table sort key, a column id and its direction, written to and read
 * from settings under the keys id and reverse.
 */
package nortania;

public final class TableSortOrder implements Settings3
{
	private String id;
	private boolean descending;

	public TableSortOrder(String id, boolean descending)
	{
		if (id==null)
			throw new IllegalArgumentException("id");
		this.id=id;
		this.descending=descending;
	}

	/**
	 * Leaves id null until readFrom fills it.
	 */
	public TableSortOrder()
	{
	}

	public final String toString()
	{
		return id+' '+(descending?"descending":"ascending");
	}

	public final String getId()
	{
		return id;
	}

	public final boolean isDescending()
	{
		return descending;
	}

	@Override
	public final void writeTo(final SettingsWriter w)
	{
		if (w==null)
			throw new IllegalArgumentException("w");
		w.writeString("id",id);
		w.writeBoolean("reverse",descending);
	}

	@Override
	public final void readFrom(final SettingsReader r) throws SettingsParseException
	{
		if (r==null)
			throw new IllegalArgumentException("r");
		id=r.readString("id",(String)null);
		final Boolean reverse=r.readBoolean("reverse",(Boolean)null);
		// Both keys must be present; a missing one rejects the whole entry instead of defaulting.
		if (id==null||reverse==null)
			throw new InvalidSettingsException("Invalid table sorting");
		descending=reverse;
	}
}
