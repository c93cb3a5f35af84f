package nortania;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Short descriptions of windows, widgets, tasks and notifications for the log. With the "debug"
 * property set, descriptions carry class names and dialogs are not resizable.
 */
public final class NotificationFormatter
{
	public static boolean debug = Constants.getBoolean("debug", false);

	private NotificationFormatter()
	{
	}

	public static boolean isCompact()
	{
		return !debug;
	}

	public static boolean isEnabled()
	{
		return debug;
	}

	public static String idOf(Object object)
	{
		return object == null ? "null" : Integer.toHexString(System.identityHashCode(object));
	}

	public static String describe(Object object)
	{
		if (object instanceof Shell)
			return describeWindow((Shell) object);
		if (object == null)
			return "null";
		return object.getClass().getSimpleName() + "@" + idOf(object);
	}

	public static String describeWindow(Shell shell)
	{
		if (shell == null)
			return "null";
		if (shell.isDisposed())
			return idOf(shell) + " (disposed)";
		return idOf(shell) + " '" + shell.getText() + "'";
	}

	public static String format(Object item)
	{
		if (item instanceof Widget && ((Widget) item).isDisposed())
			return describe(item);
		return describe(item) + " " + item;
	}
}
