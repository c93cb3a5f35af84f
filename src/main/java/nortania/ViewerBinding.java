package nortania;

import java.util.Collections;

import com.miratra.shared.gui.GuiUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Connects a {@code ColumnTable} to a list of items as provided by the
 * contained {@code ObservableList}.<br>
 * Once the current {@code ObservableList} changes, it will refresh the
 * contained {@code ColumnTable} automatically.
 *
 * @see nortania.ColumnTable
 */
public final class ViewerBinding implements ViewHost
{
	private final ListChangeListener sorter;
	private final ColumnTable source;


	@Nullable
	private ObservableList current;

	/**
	 * Creates an empty {@code ViewerBinding} for a given {@code ColumnTable}.
	 *
	 * @param source
	 *           A {@code ColumnTable} that will receive the items from an
	 *           {@code ObservableList} set with {@link #setCurrent(ObservableList)}
	 */
	public ViewerBinding(@NotNull final ColumnTable source)
	{
		if (source == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		this.source = source;

		sorter = new BindingRefresh(this);
	}


	@Nullable
	public final ObservableList getCurrent()
	{
		return current;
	}


	/**
	 * Changes the {@code ObservableList} that will provide the items showed in the
	 * {@code ColumnTable} contained.
	 *
	 * @param source
	 *           The {@code ObservableList} to switch to.
	 */
	public final void setCurrent(@Nullable final ObservableList source)
	{
		// The check is by identity, so setting the same list again does not trigger a refresh.
		if (current == source)
			return;

		// Unregister previous list if available
		if (current != null)
		{
			current.removeListener(sorter);
			current = null;
		}

		// Register to the new list if available
		if (source != null)
		{
			source.addListener(sorter);
			current = source;
		}

		// Refresh also runs when switching to null, which leaves the table empty.
		refresh();
	}


	public final ColumnTable getSource()
	{
		return source;
	}


	public final ColumnTable getTable()
	{
		return source;
	}


	public final ColumnTable getTableView()
	{
		return source;
	}


	/**
	 * The current list, which for an editable table is an ItemList.
	 */
	public final ItemList getItems()
	{
		return (ItemList) current;
	}


	/**
	 * Must run on the GUI thread. The selection read after setItems is handed to replaceItems
	 * together with the list.
	 */
	final void refresh()
	{
		GuiUtils.checkThread();
		source.setItems(current != null ? current : Collections.emptyList());

		if (current != null)
			source.replaceItems(current, source.getSelectedItems());
	}
}
