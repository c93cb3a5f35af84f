/*
 * Owner-draws checkbox cells for a CheckBoxColumn. measure reserves the box width plus padding,
 * and paint draws the box through CheckBoxColumn.drawCheckBox. paint also records the column index
 * and font height on the owner, which the click listener relies on.
 */
package nortania;

import com.miratra.shared.gui.CheckState;
import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

final class CheckBoxPainter extends OwnerDrawLabelProvider {
    private CheckBoxColumn owner = null;

    CheckBoxPainter(final CheckBoxColumn owner)
    {
      this.owner = owner;
    }

    @Override
    protected final void erase(final Event event, final Object element)
    {
      // Nothing to erase
    }


    protected final void measure(final Event event, final Object element)
    {
      if (event == null)
        return;

        // The width is the padding on both sides plus the box. A font height of 16 gives 5 + 12 +
        // 5 = 22.
        event.width = 5 + CheckBoxColumn.getCheckSize(event.gc) + 5;
    }


    protected final void paint(final Event event, final Object element)
    {
        // Tells the click listener which column holds the checkboxes.
        this.owner.hoverColumn = event.index;

        @NotNull
        final GC gc = event.gc;
        final Color oldBackground = gc.getBackground();
        final Color oldForeground = gc.getForeground();
        gc.setAntialias(SWT.ON);

        Object obj = element;
        final boolean isChecked = this.owner.isChecked(obj);
        // The state is built only from the boolean checked value.
        final CheckState state = CheckState.valueOf(Boolean.valueOf(isChecked));
        CheckBoxColumn.drawCheckBox(gc, event.x + CheckBoxColumn.PADDING, event.y, event.height, state, this.owner.isEnabled(obj));
        // Puts the gc colours back after drawing the cell.
        gc.setBackground(oldBackground);
        gc.setForeground(oldForeground);

        // Recorded after painting, so the click hit test uses the size of the box actually drawn.
        this.owner.fontHeight = gc.getFontMetrics().getHeight();
    }
}
