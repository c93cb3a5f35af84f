package nortania;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Handles mouse-down events on the whole viewer control.
 */
final class CheckBoxClickListener implements Listener
{
  private ColumnViewer viewer = null;
  private Control tree = null;
  private ColumnTable finalContentProvider = null;
  private CheckBoxColumn owner = null;

  CheckBoxClickListener(final CheckBoxColumn owner,
    final ColumnViewer viewer,
    final Control tree,
    final ColumnTable contentProvider)
  {
    this.owner = owner;
    this.viewer = viewer;
    this.tree = tree;
    this.finalContentProvider = contentProvider;
  }

  public final void handleEvent(final Event e)
  {
      // Only mouse button 1 toggles a checkbox; other buttons fall through.
      if (e.button != 1)
          return;

      final ViewerCell cell = viewer.getCell(new Point(e.x, e.y));
      if (cell == null)
        return;

      // hoverColumn is the index of the column that CheckBoxPainter last painted. Clicks in any
      // other column are ignored, and before the first paint it is 0.
      if (cell.getColumnIndex() != this.owner.hoverColumn)
          return;

      // Only react if the checkbox itself was hit and it is enabled.
      final Rectangle rect = cell.getBounds();
      final Point point = new Point(e.x - rect.x, e.y - rect.y);

      // Mirrors CheckBoxColumn.getCheckSize, using the font height that the painter recorded: a
      // font height of 15 gives (int) 12.0 = 12. Before any paint, fontHeight is 0, so the box has
      // no size.
      final int checkSize = (int) (this.owner.fontHeight * .8f);
      final int y = Math.max(0, (rect.height - checkSize) / 2);
      // The hit box starts PADDING pixels from the cell's left edge and is centred vertically.
      // With a row height of 20 and a check size of 12, y = 4, so hits need 5 <= x <= 17 and 4 <=
      // y <= 16 relative to the cell.
      if (!(point.x < CheckBoxColumn.PADDING || point.y < y || point.x > checkSize + CheckBoxColumn.PADDING || point.y > y + checkSize))
      {
          final Object element = cell.getElement();
          if (!this.owner.isEnabled(element))
              return;
          
          this.owner.setChecked(element, !this.owner.isChecked(element));
          // Repaints only this cell so that the new check state is drawn.
          tree.redraw(rect.x, rect.y, rect.width, rect.height, true);
          // Lets the table react to the changed state after the toggle.
          if (finalContentProvider != null)
              finalContentProvider.visitExtraItems();
      }
  }
}
