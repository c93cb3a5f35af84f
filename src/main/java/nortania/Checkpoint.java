/*
 * Holds one checkpoint date, which may be null, and writes it to and reads it from settings under
 * the key "checkPoint" through the Assert2 date helpers.
 */
package nortania;

import java.util.Date;

public class Checkpoint implements Settings3
 {
	/**
	 * Null until it is set or read; SynchronizeDialog then uses the current time instead.
	 */
	private Date date;

	public final Date getDate()
	 {
		return this.date;
	 }

	public final void setDate(Date date)
	 {
		this.date = date;
	 }

	public final void writeTo(SettingsWriter writer)
	 {
		if (writer == null)
		 {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		 }
		else
		 {
			Assert2.writeDate(writer, "checkPoint", this.date);
		 }
	 }

	public final void readFrom(SettingsReader reader) throws SettingsParseException
	 {
		if (reader == null)
		 {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		 }
		else
		 {
			// The current date is passed in with the key, and whatever comes back replaces the
			// field.
			this.date = Assert2.readDate(reader, "checkPoint", this.date);
		 }
	 }
 }
