package nortania;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Scans two folders into a tree of directory and file pairs. Names that the exclude filter
 * matches are left out. Each file pair is refreshed under its lock, its changed lines are counted
 * and the notifier is told.
 */
public final class DirectoryScanner
{
	private static final Logger log = LoggerFactory.getLogger("nortania.directory.scanner");
	private final PathFilter excludes;
	private final ComparisonPolicy policy;
	private final FileLockRegistry locks;
	private final ChangeNotifier notifier;

	public DirectoryScanner(PathFilter excludes, ComparisonPolicy policy, FileLockRegistry locks, ChangeNotifier notifier)
	{
		this.excludes = excludes;
		this.policy = policy;
		this.locks = locks;
		this.notifier = notifier;
	}

	/**
	 * Builds and refreshes the whole tree below left and right.
	 */
	public final DirectoryNode scan(File left, File right, CancelSignal cancel)
	{
		DirectoryNode root = new DirectoryNode(left, right);
		scanDirectory(root, cancel);
		return root;
	}

	/**
	 * Re-reads the children of directory from disk, keeping the pairs that still exist.
	 */
	public final void scanDirectory(DirectoryNode directory, CancelSignal cancel)
	{
		File leftDir = directory.getLeftFile();
		File rightDir = directory.getRightFile();
		TreeSet names = new TreeSet();
		addNames(leftDir, names);
		addNames(rightDir, names);
		List directories = new ArrayList();
		List files = new ArrayList();
		for (Object element : names)
		{
			String name = (String)element;
			if (excludes.matches(directory.getResourcePath(), name))
			{
				continue;
			}
			File leftFile = new File(leftDir, name);
			File rightFile = new File(rightDir, name);
			ResourcePath path = ResourcePath.resolve(directory.getResourcePath(), name);
			if (leftFile.isDirectory() || rightFile.isDirectory())
			{
				directories.add(new DirectoryNode(directory, path, name));
			}
			if (leftFile.isFile() || rightFile.isFile())
			{
				files.add(new FileComparison2(directory, path, name));
			}
		}
		directory.setChildren(directories, files);
		for (Object file : files)
		{
			if (cancel.isCancelled())
			{
				return;
			}
			refresh((FileComparison2)file);
		}
		for (Object child : directories)
		{
			if (cancel.isCancelled())
			{
				return;
			}
			scanDirectory((DirectoryNode)child, cancel);
		}
	}

	/**
	 * Reads status, type, times and sizes, then counts the changed lines of a pair that differs.
	 * A pair that can't be read keeps its old state and is logged.
	 */
	public final void refresh(FileComparison2 file)
	{
		locks.acquire(file);
		try
		{
			file.refresh(null, policy);
			if (file.getStatus() != FileStatus.unchanged && file.getContentType() != ContentType.binary)
			{
				new ChangesBuilder(file).build(true);
			}
		}
		catch (IOException e)
		{
			log.warn(e.getMessage(), e);
		}
		finally
		{
			locks.release(file);
		}
		file.invalidateParent();
		notifier.fireChanged(file, false);
	}

	private static void addNames(File directory, TreeSet names)
	{
		String[] list = directory.list();
		if (list != null)
		{
			for (String name : list)
			{
				names.add(name);
			}
		}
	}
}
