/*
 * Supplies the date and time formats that DateFormatterBase reads when it is constructed.
 */
package nortania;

import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;

public interface DateFormatProvider {
    @NotNull
    DateFormat getDateFormat();

    @NotNull
    DateFormat getTimeFormat();
}
