package nortania;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.miratra.shared.gui.GuiUtils;

/**
 * Assertions and small static helpers shared by the whole program. A failed assertion throws
 * IllegalStateException; the report and handle methods log instead of throwing.
 */
public final class Assert2
{
	private static final Logger log = LoggerFactory.getLogger("nortania.assert");

	/** Items of the drag in progress inside this program; null when none. */
	private static Object dragData;

	private Assert2()
	{
	}

	public static void check(boolean condition)
	{
		if (!condition)
		{
			throw new IllegalStateException("Assertion failed");
		}
	}

	public static void check(boolean condition, String message)
	{
		if (!condition)
		{
			throw new IllegalStateException(message);
		}
	}

	public static void check(int actual, int expected)
	{
		if (actual != expected)
		{
			throw new IllegalStateException("Expected " + expected + " but was " + actual);
		}
	}

	public static void assertTrue(boolean condition)
	{
		check(condition);
	}

	public static void isTrue(boolean condition)
	{
		check(condition);
	}

	public static void checkIndex(boolean condition)
	{
		if (!condition)
		{
			throw new IndexOutOfBoundsException();
		}
	}

	public static <T> T assertNotNull(T value)
	{
		check(value != null, "Value must not be null");
		return value;
	}

	public static <T> T notNull(T value)
	{
		return assertNotNull(value);
	}

	public static <T> T checkNotNull(T value)
	{
		return assertNotNull(value);
	}

	/**
	 * A soft assertion: a false condition is logged and execution goes on.
	 */
	public static void log(boolean condition)
	{
		if (!condition)
		{
			log.warn("Assertion failed", new IllegalStateException());
		}
	}

	public static void logException(String message, Exception e)
	{
		log.error(message, e);
	}

	public static void handle(IOException e)
	{
		log.error(e.getMessage(), e);
	}

	public static void handleException(Exception e)
	{
		log.error(e.getMessage(), e);
	}

	public static void reportException(String message, Exception e)
	{
		log.error(message, e);
	}

	public static void reportThrowable(Throwable t)
	{
		log.error(t.getMessage(), t);
	}

	/**
	 * min and max are inclusive.
	 */
	public static int clamp(int min, int value, int max)
	{
		return Math.max(min, Math.min(value, max));
	}

	/**
	 * True when min <= value <= max.
	 */
	public static boolean inRange(long min, long value, long max)
	{
		return min <= value && value <= max;
	}

	public static boolean isInRange(long min, long value, long max)
	{
		return inRange(min, value, max);
	}

	public static List concat(List[] lists)
	{
		final List result = new ArrayList();
		for (int i = 0; i < lists.length; i++)
		{
			result.addAll(lists[i]);
		}
		return result;
	}

	/**
	 * Null for an empty list.
	 */
	public static Object getLast(List list)
	{
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	public static String withTrailingSeparator(String path)
	{
		return path.endsWith("/") ? path : path + "/";
	}

	/**
	 * Null gives "<null>"; control characters are written as Java escapes.
	 */
	public static String toDisplayString(String value)
	{
		if (value == null)
		{
			return "<null>";
		}
		final StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			final char ch = value.charAt(i);
			if (ch == '\n')
			{
				sb.append("\\n");
			}
			else if (ch == '\r')
			{
				sb.append("\\r");
			}
			else if (ch == '\t')
			{
				sb.append("\\t");
			}
			else if (ch < ' ')
			{
				sb.append(String.format("\\u%04x", (int)ch));
			}
			else
			{
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Loads name.properties from the package of type.
	 */
	public static ResourceBundle loadBundle(Class type, String name)
	{
		return ResourceBundle.getBundle(type.getPackage().getName() + "." + name, java.util.Locale.getDefault(), type.getClassLoader());
	}

	public static Object getDragData()
	{
		return dragData;
	}

	public static void setDragData(List items)
	{
		dragData = items;
	}

	public static void clearDragData()
	{
		dragData = null;
	}

	public static Label createLabel(String text, Composite parent)
	{
		final Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		return label;
	}

	/**
	 * A label for target, which sits in parent.
	 */
	public static Label createLabel(String text, Control target, Composite parent)
	{
		return createLabel(text, parent);
	}

	/**
	 * Shows the message and detail of a failed input check in an error dialog, without waiting.
	 */
	public static void showError(SyncException e, DialogOwner owner)
	{
		CompareImages.openFileCompare(GuiUtils.getAppName(), e.getMessage(), e.getDetail(), false, owner);
	}

	public static String getProductName()
	{
		return GuiUtils.getAppId();
	}

	public static String getDisplayName()
	{
		return GuiUtils.getAppName();
	}

	public static String getVendorName()
	{
		return GuiUtils.getVendorName();
	}

	public static String getSupportContact()
	{
		return GuiUtils.getSupportContact();
	}

	/**
	 * Stores a date as its milliseconds; null is left out.
	 */
	public static void writeDate(SettingsWriter writer, String key, java.util.Date date)
	{
		writer.writeString(key, date == null ? null : String.valueOf(date.getTime()));
	}

	public static java.util.Date readDate(SettingsReader reader, String key, java.util.Date defaultValue) throws SettingsParseException
	{
		String value = reader.readString(key, null);
		try
		{
			return value == null ? defaultValue : new java.util.Date(Long.parseLong(value));
		}
		catch (NumberFormatException e)
		{
			throw new SettingsParseException("not a date: '" + value + "'", e);
		}
	}

	/**
	 * True when both files hold the same bytes.
	 */
	public static boolean sameContent(FileContent left, FileContent right)
	{
		return left.sameContent(right);
	}

	public static org.eclipse.swt.widgets.MenuItem createMenuItem(BaseAction action, org.eclipse.swt.widgets.Menu menu)
	{
		return ActionWidgets.createMenuItem(action, menu);
	}

	public static org.eclipse.swt.widgets.MenuItem createAlternateMenuItem(BaseAction action, org.eclipse.swt.widgets.Menu menu)
	{
		return ActionWidgets.createAlternateMenuItem(action, menu);
	}

	public static org.eclipse.swt.widgets.Button createButton(BaseAction action, Composite parent)
	{
		return ActionWidgets.createButton(action, parent);
	}

	public static void bind(com.miratra.app.gui.MainWindow window, ValueControl control, Comparable key)
	{
		window.bindStatus(control, key);
	}

	/**
	 * Does nothing without a window.
	 */
	public static void bindStatus(com.miratra.app.gui.MainWindow window, ValueControl control, Comparable key)
	{
		if (window != null)
			window.bindStatus(control, key);
	}

	/**
	 * Lets the user choose a directory, starting at startPath; a chosen one goes to the callback
	 * as a File.
	 */
	public static void chooseDirectory(java.io.File startPath, String message, DialogOwner owner, ResultCallback callback)
	{
		org.eclipse.swt.widgets.DirectoryDialog dialog = new org.eclipse.swt.widgets.DirectoryDialog(owner.getShell());
		dialog.setMessage(message);
		if (startPath != null)
			dialog.setFilterPath(startPath.getPath());
		String path = dialog.open();
		if (path != null)
			callback.onResult(new java.io.File(path));
	}

	/**
	 * The context a background comparison runs in: the calling thread, whose interruption stops it.
	 */
	public static Object getMonitorContext()
	{
		return Thread.currentThread();
	}
}
