package nortania;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.jetbrains.annotations.NotNull;

/**
 * The date and time formats of the date columns ("dateFormat" in settings.xml). A pattern that is
 * not set gives "yyyy-MM-dd" and "HH:mm:ss", whose texts sort by time.
 */
public final class DateFormatSettings implements Settings3, DateFormatProvider
{
	private String datePattern;
	private String timePattern;

	public static Mapping2 mappings()
	{
		MappingBuilder builder = new MappingBuilder();
		builder.register("DateFormatSettings", DateFormatSettings.class, new SettingsFactory3()
		{
			public Settings3 create()
			{
				return new DateFormatSettings();
			}
		});
		return builder;
	}

	/**
	 * The model the date columns are built on: these settings.
	 */
	@NotNull
	public final DateFormatSettings getColumnModel()
	{
		return this;
	}

	@NotNull
	public final DateFormatProvider getFormatProvider()
	{
		return this;
	}

	@NotNull
	public final DateFormat getDateFormat()
	{
		return new SimpleDateFormat(this.datePattern == null ? "yyyy-MM-dd" : this.datePattern);
	}

	@NotNull
	public final DateFormat getTimeFormat()
	{
		return new SimpleDateFormat(this.timePattern == null ? "HH:mm:ss" : this.timePattern);
	}

	public final void writeTo(@NotNull SettingsWriter writer)
	{
		writer.writeString("datePattern", this.datePattern);
		writer.writeString("timePattern", this.timePattern);
	}

	public final void readFrom(@NotNull SettingsReader reader) throws SettingsParseException
	{
		this.datePattern = reader.readString("datePattern", this.datePattern);
		this.timePattern = reader.readString("timePattern", this.timePattern);
	}
}
