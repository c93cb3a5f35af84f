/*
 * Supplies per-line data for a view given as a NodeList: row data, line, background and foreground
 * colors chosen by flags, default, alternate and state colors, and the ranges within a line.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.graphics.Color;

public interface LineColors {

    Object getRowData(final int line, final NodeList list);

    Color getLineColor(final int line, final NodeList list, final boolean primary, final boolean secondary);

    Color getBackground(final int line, final NodeList list, final boolean primary);

    Color getForeground(final int line, final NodeList list, final boolean primary);

    Color getDefaultColor();

    Color getAltColor();

    Color getStateColor(final boolean state);

    List getRanges(final int line, final NodeList list);
}
