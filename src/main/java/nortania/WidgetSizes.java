package nortania;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Dates the program writes and reads in fixed formats.
 */
public final class WidgetSizes {
	private WidgetSizes() {
	}

	/**
	 * Makes the format strict, so text that does not match its pattern fails to parse.
	 */
	public static DateFormat configure(DateFormat format) {
		format.setLenient(false);
		return format;
	}

	/**
	 * Midnight of the given day; month counts from 1.
	 */
	public static Date createDate(int year, int month, int day) {
		return new GregorianCalendar(year, month - 1, day).getTime();
	}
}
