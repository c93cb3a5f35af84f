package nortania;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;
import org.jetbrains.annotations.NotNull;

/**
 * The log4j configuration read from log4j.properties in the settings folder.
 */
public final class LogConfig
{
	private final Properties properties;

	private LogConfig(@NotNull Properties properties)
	{
		this.properties = properties;
	}

	@NotNull
	public static LogConfig load(@NotNull File file) throws IOException
	{
		Properties properties = new Properties();
		InputStream input = new FileInputStream(file);
		try
		{
			properties.load(input);
		}
		finally
		{
			input.close();
		}
		return new LogConfig(properties);
	}

	/**
	 * Configures log4j. ${name} in a value is replaced by the system property name, for example
	 * ${nortania.settings}.
	 */
	final void apply()
	{
		PropertyConfigurator.configure(this.properties);
	}
}
