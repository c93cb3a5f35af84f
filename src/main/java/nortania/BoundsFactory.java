/*
 * Supplies new, empty WindowBounds objects to the serializer for the "Bounds" element.
 */
package nortania;

import com.miratra.app.gui.WindowBounds;

final class BoundsFactory implements SettingsFactory3 {
   public final Settings3 create() {
      return new WindowBounds();
   }
}
