package nortania;

/**
 * The options of a file dialog as the compare dialogs name them.
 */
public final class FileDialogFilter extends FileFieldOptions
{
	private FileDialogFilter (String[] extensions, String[] names, String title)
	{
		super (extensions, names, title);
	}

	public static FileDialogFilter create (String[] extensions, String[] names, String title)
	{
		return new FileDialogFilter (extensions, names, title);
	}
}
