/*
 * Three fixed policies, compared by identity: no stretch, stretch only when a spanning control
 * needs room, and stretch to share spare space on resize.
 */
package nortania;

public final class StretchPolicy {
   private StretchPolicy(String label) {
      this.label = label;
   }

   @Override
   public final String toString() {
      return this.label;
   }

   public static final StretchPolicy NO_STRETCH = new StretchPolicy("No stretch");
   public static final StretchPolicy STRETCH_IF_REQUIRED = new StretchPolicy("Stretch if required");
   public static final StretchPolicy STRETCH_ON_RESIZE = new StretchPolicy("Stretch on resize");
   private final String label;
}
