/*
 * Measures a control's height for row sizing, as getCellSize reports it with the inset removed.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

final class HeightMeasure implements SizeMeasure {
   @Override
   public final String toString() {
      return "height";
   }

   public final int measure(Control control) {
      Point size = GridLayout2.getCellSize(control);
      return size.y;
   }
}
