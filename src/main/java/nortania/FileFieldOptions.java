package nortania;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.jetbrains.annotations.NotNull;

/**
 * How a file field's Browse dialog looks: its filter extensions and their names (null for all
 * files) and its title.
 */
public class FileFieldOptions
{
	private final String[] extensions;
	private final String[] names;
	private final String title;

	FileFieldOptions (String[] extensions, String[] names, String title)
	{
		this.extensions = extensions;
		this.names = names;
		this.title = title;
	}

	public static FileFieldOptions create (String[] extensions, String[] names, String title)
	{
		return new FileFieldOptions (extensions, names, title);
	}

	public static FileFieldOptions createOptions (String[] extensions, String[] names, String title)
	{
		return create (extensions, names, title);
	}

	/**
	 * Shows the file dialog at startPath; a chosen file goes to the callback.
	 */
	public final void open (File startPath, @NotNull DialogOwner owner, @NotNull ResultCallback callback)
	{
		FileDialog dialog = new FileDialog (owner.getShell (), SWT.OPEN);
		if (this.title != null)
		{
			dialog.setText (this.title);
		}
		if (this.extensions != null)
		{
			dialog.setFilterExtensions (this.extensions);
		}
		if (this.names != null)
		{
			dialog.setFilterNames (this.names);
		}
		if (startPath != null)
		{
			dialog.setFilterPath (startPath.isDirectory () ? startPath.getPath () : startPath.getParent ());
			if (startPath.isFile ())
			{
				dialog.setFileName (startPath.getName ());
			}
		}
		String path = dialog.open ();
		if (path != null)
		{
			callback.onResult (new File (path));
		}
	}
}
