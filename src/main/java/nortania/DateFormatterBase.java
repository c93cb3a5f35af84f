/*
 * Base for date columns that turn Date values into text. Both formats are fetched from the
 * settings' provider in the constructor and kept for the column's lifetime.
 */
package nortania;

import java.text.DateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public abstract class DateFormatterBase extends DateColumn {
    @NotNull
    private final DateFormat dateFormat;
    @NotNull
    private final DateFormat timeFormat;

    protected DateFormatterBase(@NotNull String id, @NotNull DateFormatSettings formatter) {
        super(id, formatter.getColumnModel());
        DateFormatProvider formatProvider = formatter.getFormatProvider();
        dateFormat = formatProvider.getDateFormat();
        timeFormat = formatProvider.getTimeFormat();
    }

    public final String formatDate(Date date) {
        // Each call reuses the one stored format, and java.text date formats are not synchronized.
        return dateFormat.format(date);
    }

    public final String formatTime(Date date) {
        return timeFormat.format(date);
    }
}
