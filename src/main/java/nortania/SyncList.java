package nortania;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * File pairs to synchronize in one direction: each source file is copied over its target, and a
 * target whose source is gone is deleted.
 */
final class SyncList
{
	/**
	 * Which side of a pair is read and which one written.
	 */
	interface Direction
	{
		File getSource(AbstractDiffNode node);

		File getTarget(AbstractDiffNode node);
	}

	private final List files;
	private final Direction direction;

	/**
	 * Adds every directory and file below node, depth first, and returns result.
	 */
	public static List collect(DirectoryNode node, List result)
	{
		for (Object child : node.getSubGroups())
		{
			result.add(child);
			collect((DirectoryNode)child, result);
		}
		result.addAll(node.getEntries());
		return result;
	}

	/**
	 * Null when there is nothing to synchronize.
	 */
	public static SyncList of(List files, Direction direction)
	{
		if (files.isEmpty())
		{
			return null;
		}
		List sorted = new ArrayList(files);
		Collections.sort(sorted, new PathOrder());
		return new SyncList(sorted, direction);
	}

	private SyncList(List files, Direction direction)
	{
		this.files = files;
		this.direction = direction;
	}

	public final int getFileCount()
	{
		return files.size();
	}

	/**
	 * The bytes to copy: the sizes of the existing sources, at most Integer.MAX_VALUE.
	 */
	public final int getByteCount()
	{
		long bytes = 0;
		for (Object file : files)
		{
			File source = direction.getSource((FileComparison2)file);
			if (source.isFile())
			{
				bytes += source.length();
			}
		}
		return (int)Math.min(bytes, Integer.MAX_VALUE);
	}

	/**
	 * prune removes the target directories that the deletes leave empty. keepEmpty is reserved and
	 * false for the synchronize dialog.
	 */
	public final Syncer createSyncer(boolean prune, boolean keepEmpty, ChangeNotifier notifier, FileLockRegistry locks)
	{
		return new Syncer(prune, notifier, locks);
	}

	/**
	 * Sorts pairs by their path, so the order of the work is stable.
	 */
	private static final class PathOrder implements java.util.Comparator
	{
		@Override
		public int compare(Object a, Object b)
		{
			return PathComparator.getInstance().comparePaths(((AbstractDiffNode)a).getResourcePath(), ((AbstractDiffNode)b).getResourcePath());
		}
	}

	final class Syncer
	{
		private final boolean prune;
		private final ChangeNotifier notifier;
		private final FileLockRegistry locks;

		Syncer(boolean prune, ChangeNotifier notifier, FileLockRegistry locks)
		{
			this.prune = prune;
			this.notifier = notifier;
			this.locks = locks;
		}

		/**
		 * Progress counts one per file plus its bytes. A copied file gets the source's time, or now
		 * when the source time cannot be read. Stops with an IOException on the first failure.
		 */
		public final void run(long now, ProgressReporter progress, CancelSignal cancel) throws IOException
		{
			long total = (long) getFileCount() + getByteCount();
			long done = 0;
			List emptied = new ArrayList();
			for (Object element : files)
			{
				if (cancel.isCancelled())
				{
					break;
				}
				FileComparison2 file = (FileComparison2)element;
				File source = direction.getSource(file);
				File target = direction.getTarget(file);
				progress.setStatus(file.getRelativePath());
				locks.acquire(file);
				try
				{
					if (source.isFile())
					{
						done += source.length();
						File parent = target.getParentFile();
						if (parent != null && !parent.isDirectory())
						{
							ByteArrayInputSource.createDirectories(parent);
						}
						ByteArrayInputSource.copyFile(source, target);
						long time = source.lastModified();
						target.setLastModified(time > 0 ? time : now);
					}
					else
					{
						ByteArrayInputSource.deleteIfExists(target);
						emptied.add(target.getParentFile());
					}
				}
				finally
				{
					locks.release(file);
				}
				file.invalidateParent();
				if (notifier != null)
				{
					notifier.fireChanged(file, true);
				}
				done++;
				progress.setProgress(done, total);
			}
			if (prune)
			{
				File root = direction.getTarget(rootOf((FileComparison2)files.get(0)));
				for (Object directory : emptied)
				{
					pruneEmpty((File)directory, root);
				}
			}
		}
	}

	private static DirectoryNode rootOf(AbstractDiffNode node)
	{
		DirectoryNode parent = node.getParent();
		while (parent.getParent() != null)
		{
			parent = parent.getParent();
		}
		return parent;
	}

	/**
	 * Deletes directory and its parents while they are empty, stopping at root.
	 */
	private static void pruneEmpty(File directory, File root)
	{
		while (directory != null && !directory.equals(root) && directory.isDirectory())
		{
			String[] names = directory.list();
			if (names == null || names.length > 0 || !directory.delete())
			{
				return;
			}
			directory = directory.getParentFile();
		}
	}
}
