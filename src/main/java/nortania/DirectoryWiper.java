package nortania;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shutdown hook that releases the lock file of a temporary directory and deletes the directory
 * with everything in it.
 */
final class DirectoryWiper extends Thread
{
	private final FileOutputStream lockStream;
	private final File directory;

	DirectoryWiper(String name, FileOutputStream lockStream, File directory)
	{
		super(name);
		this.lockStream = lockStream;
		this.directory = directory;
	}

	public void run()
	{
		try
		{
			lockStream.close();
		}
		catch (IOException e)
		{
			// The directory is deleted all the same.
		}
		ByteArrayInputSource.deleteRecursively(directory);
	}
}
