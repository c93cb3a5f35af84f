/*
 * Defines a table column whose cells show a checkbox. Subclasses supply the checked and enabled
 * state. CheckBoxPainter draws each cell through drawCheckBox and writes back the painted column
 * index and font height. CheckBoxClickListener, installed by attach, uses those values to hit-test
 * clicks and toggle the state. The column is neither sortable nor editable, and its display text
 * is the boolean state.
 */
package nortania;

import com.miratra.shared.gui.CheckState;
import com.miratra.shared.gui.ColumnModel;
import com.miratra.shared.gui.GuiUtils;
import com.miratra.shared.gui.SortKey;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Displays a checkbox in a cell of a column.
 */
public abstract class CheckBoxColumn implements ColumnModel, com.miratra.app.gui.ColumnDefinition {

    /**
     * The state read by the painter and by the click listener for each row element.
     */
    protected abstract boolean isChecked(Object context);

    /**
     * Called by the click listener with the negation of isChecked.
     */
    protected abstract void setChecked(Object context, boolean checked);

    /**
     * By default every row is enabled. Disabled rows ignore clicks and draw their mark in dark
     * gray.
     */
    protected boolean isEnabled(final Object context) {
        return true;
    }

    /**
     * Left inset in pixels, shared by the painter's x offset, the measured width (PADDING + size +
     * PADDING) and the click hit test.
     */
    static final int PADDING = 5;

    /**
     * Returns the check box size for the font of the given gc.
     *
     * @param gc
     *            the gc
     * @return the check size
     */
    public static int getCheckSize(@NotNull final GC gc) {

        if (gc == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        // The box is 80% of the font height, truncated: a height of 16 gives 12.
        return (int) (gc.getFontMetrics().getHeight() * .8f);
    }

    /**
     * Draws the box background with platform-specific colours, restores the gc colours, and then
     * draws either a filled square for the grayed state or a checkmark for the checked state. A
     * hidden state draws nothing.
     */
    public static void drawCheckBox(@NotNull final GC gc, final int x, final int y, final int rowHeight, @NotNull final CheckState state,
            final boolean isEnabled) {

        if (gc == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        if (state == null)
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");

        if (state.isHidden())
            return;

        // Draw the background as rounded rect.

        final Color originalBackground = gc.getBackground();
        final Color originalForeground = gc.getForeground();

        final Device display = gc.getDevice();
        final boolean useOutline;
        Color backgroundColor = null;
        Color foregroundColor = null;

        // On macOS the fill is the gc background blended 15% toward its foreground, with no
        // outline.
        if (Platform2.isMac())
        {
            final Color normalBackground = gc.getBackground();
            final Color normalForeground = gc.getForeground();

            backgroundColor = new Color(display, GuiUtils.blend(
                    normalBackground, normalForeground, 0.15));
            gc.setBackground(backgroundColor);

            useOutline = false;
        }
        else if (Platform2.isWindows())
        {
            // On Windows the fill is the widget background system colour itself, and the created
            // blend (30% toward the border colour) becomes the outline colour.
            final Color backgroundSystemColor = display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
            gc.setBackground(backgroundSystemColor);
            final Color foregroundSystemColor = display.getSystemColor(SWT.COLOR_WIDGET_BORDER);

            backgroundColor = new Color(display, GuiUtils.blend(
                    backgroundSystemColor, foregroundSystemColor, 0.30));
            gc.setForeground(backgroundColor);
            useOutline = true;
        }
        else
        {
            // On other platforms the fill is a 20% blend and the outline a 35% blend of the list
            // background toward the shadow colour.
            final Color backgroundSystemColor = display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
            final Color foregroundSystemColor = display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
            backgroundColor = new Color(display, GuiUtils.blend(
                    backgroundSystemColor, foregroundSystemColor, 0.20));
            gc.setBackground(backgroundColor);
            foregroundColor = new Color(display, GuiUtils.blend(
                    backgroundSystemColor, foregroundSystemColor, 0.35));
            gc.setForeground(foregroundColor);
            useOutline = true;
        }

        final int checkSize = getCheckSize(gc);
        // Centres the box in the row. With a row height of 20 and a size of 12, checkY is 4.
        // Math.max keeps it at 0 when the row is shorter than the box.
        final int checkY = Math.max(0, (rowHeight - checkSize) / 2);
        gc.fillRoundRectangle(x, y + checkY, checkSize, checkSize, 4, 4);
        if (useOutline)
            gc.drawRoundRectangle(x, y + checkY, checkSize - 1, checkSize - 1, 4, 4);

        // Each branch creates backgroundColor, so it is never null here. Only the colours created
        // with new Color are disposed; system colours are not.
        backgroundColor.dispose();
        if (foregroundColor != null)
            foregroundColor.dispose();

        // Restores the caller's colours before the mark is drawn, so the mark code saves and
        // restores against them.
        gc.setBackground(originalBackground);
        gc.setForeground(originalForeground);

        if (state.isGrayed())
        {

            // Draw a small filled square in the check box.

            final Color oldSelectionBackground = gc.getBackground();
            gc.setBackground(display.getSystemColor(
                    isEnabled ? SWT.COLOR_LIST_FOREGROUND : SWT.COLOR_DARK_GRAY));

            // A font height of 16 gives a box size of 12 and an offset of (int) 4.0 = 4, so the
            // square is 12 - 8 = 4 pixels, centred in the row on its own.
            final int font = gc.getFontMetrics().getHeight();
            final int boxSize = (int) (font * 0.8f);
            final int offset = (int) (font * 0.5f / 2.0f);
            final int squareSize = boxSize - 2 * offset;
            gc.fillRectangle(x + offset, y + Math.max(0, (rowHeight - squareSize) / 2), squareSize, squareSize);

            gc.setBackground(oldSelectionBackground);
        }
        else if (state.isChecked())
        {

            // Draw the checkmark with a 2px stroke.

            final Color oldSelectionForeground = gc.getForeground();
            gc.setForeground(display.getSystemColor(
                    isEnabled ? SWT.COLOR_LIST_FOREGROUND : SWT.COLOR_DARK_GRAY));

            gc.setLineWidth(2);
            gc.setLineCap(SWT.CAP_ROUND);
            gc.setLineJoin(SWT.JOIN_MITER);

            final int font = gc.getFontMetrics().getHeight();
            // The checkmark uses a smaller 60% box. For a font height of 16, boxSize is 9 and
            // offsetX is x + (int) 1.6 = x + 1.
            final int boxSize = (int) (font * 0.6f);
            final int offsetX = x + Math.max(0, (int) (font * 0.19999999f / 2.0f));
            // With boxSize 9, the polyline below runs from (offsetX+2, offsetY+5) through
            // (offsetX+4, offsetY+7) to (offsetX+8, offsetY+1).
            final int offsetY = y + Math.max(0, (rowHeight - boxSize) / 2);

            /*
             * Generate a checkmark (x1,y1,x2,y2,x3,y3).
             */
            gc.drawPolyline(new int[]
                    { offsetX + 2, offsetY + (int) (boxSize * 0.6), offsetX + (int) (boxSize * 0.45), offsetY + boxSize - 2, offsetX + boxSize - 1,
                            offsetY + (int) (boxSize * 0.2) });

            gc.setForeground(oldSelectionForeground);
        }
    }

    /**
     * Written by CheckBoxPainter.paint with the index of the column it paints, and read by
     * CheckBoxClickListener to reject clicks in other columns.
     */
    int hoverColumn;

    protected CheckBoxColumn() {
        super();
    }

    @NotNull
    public final String getDisplayText(@NotNull final Object context) {
        if (context == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");

        // The text is "true" or "false".
        final String text = String.valueOf(isChecked(context));
        if (text == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return text;
    }

    public final String getText(final Object context) {
        return getDisplayText(context);
    }

    @NotNull
    public final String getName() {
        // The column has an empty header name.
        return "";
    }


    @SuppressWarnings("RedundantIfStatement")
    public final boolean isSortable() {
        return false;
    }

    /**
     * No sort key, in line with isSortable returning false.
     */
    public final SortKey getSortKey() {
        return null;
    }

    @SuppressWarnings("RedundantIfStatement")
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final void attach(@NotNull final ColumnTable table) {
        if (table == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        final ColumnTable finalContentProvider = table;
        // The table was checked for null above, so the viewer always comes from the table.
        final ColumnViewer v = finalContentProvider == null ? ((AbstractSyncTreeView) null).getViewer() : finalContentProvider.getViewer();
        final Control tree = v.getControl();

        // Each call adds a separate MouseDown listener to the control.
        tree.addListener(SWT.MouseDown, new CheckBoxClickListener(this, v, tree, finalContentProvider));
    }

    @Override
    public final CellLabelProvider getLabelProvider() {
        // Each call returns a new painter that shares this column's hoverColumn and fontHeight.
        return new CheckBoxPainter(this);
    }

  /**
   * The font height of the last painted cell, used by the click hit test; 0 until the first paint.
   */
  int fontHeight;
  
}
