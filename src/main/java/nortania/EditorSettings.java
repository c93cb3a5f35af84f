/*
 * Holds the text view's tab size and its whitespace and line-number flags. They are saved and
 * restored through a settings writer and reader under fixed keys, and can be pushed onto a
 * DiffView. createDescriptor registers the class under one mapping name with a factory that makes
 * fresh default instances, which readFrom then fills.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

public final class EditorSettings implements Settings3 {
   public static MappingBuilder createDescriptor() {
      MappingBuilder builder;
      (builder = new MappingBuilder()).register("TextComponentViewSettings", EditorSettings.class, new EditorSettingsFactory());
      return builder;
   }

   /**
    * Copies the three stored values onto the view; nothing is read back from it.
    */
   public final void saveState(DiffView view) {
      if (view == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         view.setTabSize(this.tabSize);
         view.setShowLineNumbers(this.showLineNumbers);
         view.setShowWhitespaces(this.showWhitespaces);
      }
   }

   /**
    * Defaults are a tab size of 4 and both flags off.
    */
   private int tabSize = 4;
   private boolean showWhitespaces;
   private boolean showLineNumbers;

   public final int getTabSize() {
      return this.tabSize;
   }

   /**
    * Every tab size, including values from readFrom and the settings panel, goes through
    * GuiUtils.clamp with the bounds 1 and 16.
    */
   public final void setTabSize(int n) {
      this.tabSize = GuiUtils.clamp(1, n, 16);
   }

   public final boolean isShowWhitespaces() {
      return this.showWhitespaces;
   }

   public final void setShowWhitespaces(boolean b) {
      this.showWhitespaces = b;
   }

   public final boolean isShowLineNumbers() {
      return this.showLineNumbers;
   }

   public final void setShowLineNumbers(boolean b) {
      this.showLineNumbers = b;
   }

   public final void writeTo(SettingsWriter sink) {
      if (sink == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         sink.writeInt("tabSize", this.tabSize);
         sink.writeBoolean("showWhitespaces", this.showWhitespaces);
         sink.writeBoolean("showLineNumbers", this.showLineNumbers);
      }
   }

   /**
    * The current value is passed as each read's fallback. The tab size goes through setTabSize, so
    * a stored out-of-range number is bounded there, while the two booleans are assigned directly.
    */
   public final void readFrom(SettingsReader reader) throws SettingsParseException {
      if (reader == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.setTabSize(reader.readInt("tabSize", this.tabSize));
         this.showWhitespaces = reader.readBoolean("showWhitespaces", this.showWhitespaces);
         this.showLineNumbers = reader.readBoolean("showLineNumbers", this.showLineNumbers);
      }
   }
}
