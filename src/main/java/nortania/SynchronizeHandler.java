/*
 * Action on a diff node that opens the synchronize dialog for the session's whole compared tree.
 * perform gathers every FileComparison2 under the session's nodes and opens SynchronizeDialog with
 * a SynchronizeCallback. The checkpoint is taken from the current profile only when that profile
 * is among the session's entries. The callback reads the session, locks and owner fields directly,
 * which is why they are package-visible.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import com.miratra.app.gui.DialogSettings;

public final class SynchronizeHandler extends DiffNodeAction
{
	private final DirectorySettings settings;
	final CompareSession session;
	private final com.miratra.app.gui.DialogSettings sizes;
	final DialogOwner owner;
	final FileLockRegistry locks;

	public SynchronizeHandler(DiffNode node, DirectorySettings settings, CompareSession session, FileLockRegistry locks, com.miratra.app.gui.DialogSettings sizes, DialogOwner owner)
	{
		// The super call runs before the null checks, so a null node reaches the base constructor
		// first.
		super(node);
		if (node == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else if (settings == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		else if (session == null)
		{
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		else if (locks == null)
		{
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		else if (sizes == null)
		{
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		else if (owner == null)
		{
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		else
		{
			this.settings = settings;
			this.session = session;
			this.locks = locks;
			this.sizes = sizes;
			this.owner = owner;
			node.addListener(this);
		}
	}

	/**
	 * SyncList.collect fills the given list from the node's tree; only FileComparison2 entries are
	 * kept, and other node types drop out.
	 */
	private static List collectFiles(DirectoryNode node)
	{
		List files = new ArrayList<>();

		for (AbstractDiffNode child: (List<AbstractDiffNode>) SyncList.collect(node, new ArrayList()))
		{
			AbstractDiffNode current;
			if ((current = child) instanceof FileComparison2)
			{
				files.add((FileComparison2)current);
			}
		}

		return files;
	}

	@Override
	protected final void perform(Object param)
	{
		DiffNode node = (DiffNode)param;
		if (node == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else
		{
			CompareState state;
			// A current entry that is not in the entries list gets no checkpoint, so the dialog
			// shows the profile link instead of the store checkbox.
			Profile entry = (state = this.session.getState()).getCurrentEntry();
			Checkpoint checkpoint = null;
			if (state.getEntries().contains(entry))
			{
				checkpoint = entry.getCheckpoint();
			}

			// The dialog lists files from the session's whole tree, not only from the node passed
			// in.
			DirectoryNode nodes = this.session.getNodes();
			SynchronizeDialog dialog;
			(dialog = new SynchronizeDialog(collectFiles(nodes), checkpoint, this.settings, this.sizes, this.owner)).open(new SynchronizeCallback(this, dialog, checkpoint));
		}
	}

	@Override
	protected final boolean isEnabled(Object param)
	{
		DiffNode node = (DiffNode)param;
		if (node == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else
		{
			// Enabled only when the node is not checked and the session has a compared tree.
			return !node.isChecked() && this.session.getNodes() != null;
		}
	}
}
