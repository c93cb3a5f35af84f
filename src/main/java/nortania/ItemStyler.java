/*
 * Gives an item's first and last line and the colors for its left and right sides.
 */
package nortania;

import org.eclipse.swt.graphics.Color;

public interface ItemStyler {

    int getFirstLine(final Object item);

    int getLastLine(final Object item);

    Color getLeftColor(final Object item);

    Color getRightColor(final Object item);
}
