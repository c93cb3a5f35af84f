package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Whether the platform draws search fields itself (with search and clear icons, as on macOS and
 * GTK 3) or the program has to add its own icons.
 */
public final class SearchField
{
	private static boolean nativeSearch;

	private SearchField()
	{
	}

	/**
	 * Called once at start, on the UI thread.
	 */
	public static void detectNativeSearch(@NotNull Display display)
	{
		final Shell probe = new Shell(display);
		try
		{
			final Text text = new Text(probe, SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
			nativeSearch = (text.getStyle() & SWT.ICON_SEARCH) != 0;
		}
		finally
		{
			probe.dispose();
		}
	}
}
