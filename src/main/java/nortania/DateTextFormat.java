/*
 * Supplies the date-only and time-only text that RelativeDateFormatter combines.
 */
package nortania;

import java.util.Date;

public interface DateTextFormat
{
	String formatDate(Date date);

	String formatTime(Date date);
}
