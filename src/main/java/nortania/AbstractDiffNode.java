package nortania;

import java.io.File;

/**
 * A node of a folder compare: a file pair or a directory pair, found by its path below the two
 * compared folders.
 */
public abstract class AbstractDiffNode implements NamedItem
{
	private final DirectoryNode parent;
	private final ResourcePath resourcePath;
	private final String displayName;

	protected AbstractDiffNode(DirectoryNode parent, ResourcePath resourcePath, String displayName)
	{
		if (resourcePath == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.parent = parent;
		this.resourcePath = resourcePath;
		this.displayName = displayName;
	}

	public abstract File getLeftFile();

	public abstract File getRightFile();

	/**
	 * Null for the root.
	 */
	public final DirectoryNode getParent()
	{
		return parent;
	}

	public final ResourcePath getResourcePath()
	{
		return resourcePath;
	}

	public final ResourcePath getPathInfo()
	{
		return resourcePath;
	}

	@Override
	public final String getName()
	{
		return displayName;
	}

	/**
	 * The path below the compared folders, "/" separated, for example "sub/a.txt"; "." for the root.
	 */
	public final String getRelativePath()
	{
		return PathDisplayUtils.toDisplayString(resourcePath);
	}

	@Override
	public String toString()
	{
		return getRelativePath();
	}
}
