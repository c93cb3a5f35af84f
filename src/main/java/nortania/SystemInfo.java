/*
 * Logs diagnostics in order: an optional title, system properties, environment variables, then
 * each class loader from this class's up through its parents.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SystemInfo
{
	public static void dump(@Nullable final String title, final Logger logger, final Printer printer)
	{
		if (title != null)
		{
			logger.logTitle(title);
		}

		final List properties = systemProperties();
		dumpLines(properties, logger, printer);

		printer.log(logger, "Environment variables:");
		final List environment = formatMap(System.getenv());
		dumpLines(environment, logger, printer);

		// Null means the bootstrap loader, so no chain is printed.
		ClassLoader classLoader = SystemInfo.class.getClassLoader();
		if (classLoader != null)
		{
			printer.log(logger, "class loader: " + classLoader.getClass().getName());
			dumpClassLoader(classLoader, logger, printer);
		}
	}

	private static void dumpClassLoader(
			ClassLoader classLoader, final Logger logger, final Printer printer)
	{
		// Prints the URLs of each URLClassLoader, then moves to the parent until getParent returns
		// null.
		do
		{
			if (classLoader instanceof URLClassLoader)
			{
				URL[] urls = ((URLClassLoader)classLoader).getURLs();
				for (int i = 0, urlsLength = urls.length; i < urlsLength; i++)
				{
					URL url = urls[i];
					String fileToLog = null;
					if (IntCompare.areEqual((Object)url.getProtocol(), (Object)"file"))
					{
						try
						{
							// Decodes percent escapes. On Windows, "/C:/lib/a%20b.jar" becomes
							// "C:\lib\a b.jar".
							fileToLog = URLDecoder.decode(url.getFile(), "UTF-8");
							if (Platform2.isWindows())
							{
								if (fileToLog.startsWith("/"))
								{
									fileToLog = fileToLog.substring(1);
								}
								fileToLog = fileToLog.replace('/', '\\');
							}
						}
						catch (UnsupportedEncodingException e)
						{
							Printer.WARN.log(logger, "could not decode file for " + url.toExternalForm());
						}
					}

					// Non-file URLs, or ones that fail to decode, print their external form.
					if (fileToLog == null)
					{
						fileToLog = url.toExternalForm();
					}

					printer.log(logger, "  " + fileToLog);
				}
			}

			final ClassLoader urls = classLoader.getParent();
			if (urls == null)
			{
				return;
			}
			printer.log(logger, "parent class loader: " + urls.getClass().getName());
			classLoader = urls;
		}
		while (true);
	}

	private static void dumpLines(
			final List lines, final Logger logger, final Printer printer)
	{
		// The update clause logs each line.
		for (Iterator iProperty = lines.iterator(); iProperty.hasNext(); printer.log(logger, (String)iProperty.next()))
		{
		}
	}

	public static List systemProperties()
	{
		return formatMap(System.getProperties());
	}

	/**
	 * Sorts the keys and pads each to the longest so the colons line up. Keys "a" and "abc" give
	 * "a  : ..." and "abc: ...".
	 */
	private static List formatMap(final Map map)
	{
		int maxLen = 0;
		final List todo = new ArrayList();
		for (Iterator iName = map.keySet().iterator(); iName.hasNext();)
		{
			final String name = (String)iName.next();
			todo.add(name);
			maxLen = Math.max(maxLen, name.length());
		}
		Collections.sort(todo);

		final List properties = new ArrayList(todo.size());
		final StringBuffer tmp = new StringBuffer();
		for (Iterator iName = todo.iterator(); iName.hasNext();)
		{
			final String name = (String)iName.next();
			final String value = (String)map.get(name);
			padRight(name, maxLen, tmp);
			tmp.append(": ");
			tmp.append(Assert2.toDisplayString(value));
			properties.add(tmp.toString());
		}
		return properties;
	}

	private static void padRight(
			final String value, final int len, final StringBuffer buffer)
	{
		// Clearing first lets formatMap reuse one buffer for every line.
		buffer.setLength(0);
		buffer.append(value);

		while (buffer.length() < len)
		{
			buffer.append(' ');
		}
	}
}
