/*
 * Measures a control's width for column sizing, as getCellSize reports it with the inset removed.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

final class WidthMeasure implements SizeMeasure {
   @Override
   public final String toString() {
      return "width";
   }

   public final int measure(Control control) {
      Point size = GridLayout2.getCellSize(control);
      return size.x;
   }
}
