package nortania;

import java.io.File;

/**
 * What a folder compare window opens: the two folders and the profile settings (exclude
 * patterns) to compare them with.
 */
public class OpenParams
{
	private File left;
	private File right;
	private ProfileSettings settings;

	public OpenParams(File left, File right, ProfileSettings settings)
	{
		this.left = left;
		this.right = right;
		this.settings = settings;
	}

	public final File getLeft()
	{
		return left;
	}

	public final File getRight()
	{
		return right;
	}

	public final ProfileSettings getSettings()
	{
		return settings;
	}

	final void set(File left, File right, ProfileSettings settings)
	{
		this.left = left;
		this.right = right;
		this.settings = settings;
	}
}
