package nortania;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A directory pair of a folder compare. The root holds the two compared folders; every other
 * directory takes its files from its parent's and its own name.
 */
public final class DirectoryNode extends AbstractDiffNode implements ItemGroup
{
	private final File leftRoot;
	private final File rightRoot;
	private final List subGroups = new ArrayList();
	private final List entries = new ArrayList();
	private ChangeCounts changes;

	public DirectoryNode(File left, File right)
	{
		super(null, ResourcePath.ROOT, left.getName() + " - " + right.getName());
		this.leftRoot = left;
		this.rightRoot = right;
	}

	public DirectoryNode(DirectoryNode parent, ResourcePath resourcePath, String displayName)
	{
		super(parent, resourcePath, displayName);
		this.leftRoot = null;
		this.rightRoot = null;
	}

	@Override
	public final File getLeftFile()
	{
		return getParent() == null ? leftRoot : new File(getParent().getLeftFile(), getResourcePath().getName());
	}

	@Override
	public final File getRightFile()
	{
		return getParent() == null ? rightRoot : new File(getParent().getRightFile(), getResourcePath().getName());
	}

	/**
	 * The child directories, sorted by name.
	 */
	@Override
	public final synchronized List getSubGroups()
	{
		return Collections.unmodifiableList(new ArrayList(subGroups));
	}

	/**
	 * The file pairs directly in this directory, sorted by name.
	 */
	@Override
	public final synchronized List getEntries()
	{
		return Collections.unmodifiableList(new ArrayList(entries));
	}

	final synchronized void setChildren(List directories, List files)
	{
		subGroups.clear();
		subGroups.addAll(directories);
		entries.clear();
		entries.addAll(files);
		changes = null;
	}

	/**
	 * The change counts cached for this directory, or null.
	 */
	public final synchronized ChangeCounts getChanges()
	{
		return changes;
	}

	/**
	 * Drops the cached counts here and in every parent.
	 */
	public final void clearChanges()
	{
		synchronized (this)
		{
			changes = null;
		}
		if (getParent() != null)
		{
			getParent().clearChanges();
		}
	}
}
