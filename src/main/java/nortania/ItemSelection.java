/*
 * Snapshot of a ColumnTable's selected rows and indices that notifies listeners on change. It
 * copies the table's selection when built and whenever the table's close listener fires.
 * Registered commands recheck their enabled state on each notification. finished starts false;
 * finish sets it once, notifies and enables the table.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.miratra.app.gui.ChangeNotifier;

public class ItemSelection extends ChangeNotifier
{
	private final ColumnTable owner;
	private final List items=new ArrayList();

	private int[] selectedIndices=new int[0];

	private boolean finished;

	/**
	 * Both factories return a selection already finished, with the table enabled.
	 */
	public static ItemSelection create(ColumnTable columnTable)
	{
		final ItemSelection selection=new ItemSelection(columnTable);
		selection.finish(true);
		return selection;
	}

	public static ItemSelection createFrom(ViewHost viewerBinding)
	{
		final ItemSelection selection=new ItemSelection(viewerBinding.getTable());
		selection.finish(true);
		return selection;
	}

	protected ItemSelection(ColumnTable columnTable)
	{
		if (columnTable==null)
			throw new IllegalArgumentException("columnTable");
		owner=columnTable;
		owner.addCloseListener(new ItemSelectionRefresher(this));

		refreshState();
	}

	/**
	 * The command's enabled state follows this selection until it is unregistered.
	 */
	final void register(final BaseAction command)
	{
		// The listener is stored in commands so unregister can remove exactly this instance.
		final com.miratra.app.gui.ChangeListener listener=new com.miratra.app.gui.ChangeListener()
		{
			public void onChange(Object sender)
			{
				command.updateEnabled();
			}
		};
		commands.put(command, listener);
		addListener(listener);
	}

	public final void unregister(BaseAction command)
	{
		removeListener((com.miratra.app.gui.ChangeListener)commands.remove(command));
	}

	private final java.util.Map commands=new java.util.HashMap();

	public final boolean isFinished()
	{
		return finished;
	}

	public final void finish(boolean isOperationFinished)
	{
		// Only the first call notifies and enables the table; later calls return at once.
		if (finished)
			return;
		finished=true;
		notifyListeners();
		owner.setEnabled(true);
	}

	/**
	 * Returns the single selected item or null, if multiple or none selected.
	 */
	public final Object getSingle()
	{
		if (items.size()!=1)
			return null;
		return items.iterator().next();
	}

	public final Set getSelectionSet()
	{
		return new HashSet(items);
	}

	/**
	 * Returns -1 unless exactly one row index is selected.
	 */
	public final int getSingleIndex()
	{
		if (selectedIndices.length!=1)
			return -1;
		return selectedIndices[0];
	}

	/**
	 * Indices and items are refreshed together, so getSingle and getSingleIndex reflect the same
	 * table state.
	 */
	final void refreshState()
	{
		selectedIndices=owner.getSelectionIndices();
		items.clear();
		items.addAll(owner.getSelectedItems());
	}
}
