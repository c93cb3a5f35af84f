/*
 * Holds an optional phrase, persisted as a single "phrase" string; a null phrase means disabled.
 * runWith sets the phrase and then runs the given action, and the phrase stays set afterwards.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class ProxyPassword implements Settings3, ProxyContext {
   private String phrase;

   /**
    * True once a non-null phrase has been set or read.
    */
   public final boolean isEnabled() {
      return this.phrase != null;
   }

   @NotNull
   public final String getName() {
      String ret = Strings.nonNull(phrase);
      if (ret == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return ret;
      }
   }

   public final void runWith(String phrase, @NotNull Runnable action) {
      if (action == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         this.phrase = phrase;
         action.run();
      }
   }

   public final boolean isAvailable() {
      // Returns false whatever the phrase is.
      return false;
   }

   public final void writeTo(@NotNull SettingsWriter context) {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         context.writeString("phrase", phrase);
      }
   }

   public final void readFrom(@NotNull SettingsReader context) throws SettingsParseException {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // The current phrase is the default, so a file without this element leaves it unchanged.
         phrase = context.readString("phrase", phrase);
      }
   }
}
