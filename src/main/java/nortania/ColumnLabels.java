/*
 * Serves a ColumnDefinition's text and image to JFace, and colours rows that the attached table
 * reports as ignored.
 */
package nortania;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

final class ColumnLabels extends ColumnLabelProvider
{
    private ColumnDefinition column = null;

    ColumnLabels(ColumnDefinition column)
    {
        this.column = column;
    }

    public final String getText(Object element)
    {
        return this.column.getText(element);
    }

    @Override
    public final Color getBackground(Object element)
    {
        // Null keeps the viewer's default background.
        return null;
    }

    @Override
    public final Color getForeground(Object element)
    {
        // The ignored check runs before the null check, so isIgnored can receive a null element.
        if (this.column.sorter != null && this.column.sorter.isIgnored(element))
        {
            // Ignored rows draw their text in the table's default background colour.
            return this.column.sorter.getDefaultBackground();
        }
        if (element == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        // Null keeps the viewer's default text colour.
        return null;
    }

    public final Image getImage(Object element)
    {
        return this.column.getImage(element);
    }
}
