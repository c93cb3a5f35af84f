/*
 * Keeps one SWT Color for each style in SyntaxStyle.all, built from the palette's color spec for
 * that style when the cache is created or reset. getColor looks a color up by style, dispose
 * releases every cached Color and empties the map, and reset rebuilds the map from the same
 * palette and display.
 */
package nortania;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public final class ColorCache {
   public static ColorCache create(TextFactory palette, Display display) {
      return new ColorCache(palette, display);
   }

   private final Map colors = new HashMap();
   private final TextFactory palette;
   private final Display display;

   private ColorCache(TextFactory palette, Display display) {
      super();
      this.palette = palette;
      this.display = display;
      this.fillColors();
   }

   public final Color getColor(SyntaxStyle style) {
      if (style == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         Color color;
         // A style missing from SyntaxStyle.all, or any style after dispose, throws here.
         if ((color = (Color)this.colors.get(style)) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
         } else {
            return color;
         }
      }
   }

   /**
    * Each cached Color is disposed before the map is cleared, because SWT colors hold
    * operating-system resources that are not released by simply dropping the reference.
    */
   public final void dispose() {
      Collection values = this.colors.values();
      Iterator iterator = values.iterator();

      while (iterator.hasNext()) {
         Color color;
         (color = (Color)iterator.next()).dispose();
      }

      this.colors.clear();
   }

   /**
    * The order matters: dispose releases the old colors first, so fillColors can put new ones in
    * their place without losing the old entries undisposed.
    */
   public final void reset() {
      this.dispose();
      this.fillColors();
   }

   private void fillColors() {
      Iterator iterator = SyntaxStyle.all.iterator();

      while (iterator.hasNext()) {
         SyntaxStyle style;
         this.colors.put(style = (SyntaxStyle)iterator.next(), this.palette.getColorSpec(style).createColor(this.display));
      }
   }
}
