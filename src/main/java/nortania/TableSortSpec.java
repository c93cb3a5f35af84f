package nortania;

import java.util.Arrays;
import java.util.List;

/**
 * The sort orders to apply to a table, primary first.
 */
public final class TableSortSpec
{
	private final List orders;

	public TableSortSpec(TableSortOrder... orders)
	{
		this.orders = Arrays.asList(orders);
	}

	public final List getOrders()
	{
		return orders;
	}
}
