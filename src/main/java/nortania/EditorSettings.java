package nortania;

/**
 * Settings record registered under the key "TextComponentViewSettings"; the factory supplies new
 * instances.
 */
public final class EditorSettings implements Settings3 {
   public static MappingBuilder createDescriptor() {
      MappingBuilder builder;
      (builder = new MappingBuilder()).add("TextComponentViewSettings", EditorSettings.class, new EditorSettingsFactory());
      return builder;
   }

   /**
    * Copies the stored tab size and both display flags into the given view.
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
    * Starts at 4; every later value goes through setTabSize and is clamped with bounds 1 and 16.
    */
   private int tabSize = 4;
   private boolean showWhitespaces;
   private boolean showLineNumbers;

   public final int getTabSize() {
      return this.tabSize;
   }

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

   public final void writeTo(ListSink sink) {
      if (sink == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         sink.putInt("tabSize", this.tabSize);
         sink.putBoolean("showWhitespaces", this.showWhitespaces);
         sink.putBoolean("showLineNumbers", this.showLineNumbers);
      }
   }

   /**
    * Missing keys keep the current values. The tab size goes through setTabSize, so an
    * out-of-range stored value is clamped.
    */
   public final void readFrom(ListWriter reader) throws ListException {
      if (reader == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.setTabSize(reader.getInt("tabSize", this.tabSize));
         this.showWhitespaces = reader.getBoolean("showWhitespaces", this.showWhitespaces);
         this.showLineNumbers = reader.getBoolean("showLineNumbers", this.showLineNumbers);
      }
   }
}
