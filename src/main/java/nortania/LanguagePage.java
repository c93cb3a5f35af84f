/*
 * Dialog page for editing the file patterns of one LanguageEntry. It builds a patterns editor with
 * a hint text below it. showValue copies the entry's patterns into the editor, and loadValue
 * writes the edited text back into that same entry and passes the entry to the callback. Only
 * editing an existing entry is supported: a null value given to loadValue fails the assertion.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class LanguagePage extends SelectionDialog {
   private PatternsEditor patternsEditor;

   public LanguagePage(String name, DialogOwner settingsStore) {
      // A null name titles the page Default; any other name is shown after the Language prefix.
      super(name != null ? "Language: " + name : "Default", LanguageStrings.getDescription(), "File Patterns", settingsStore);
      if (settingsStore == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      }
   }

   /**
    * Needs patternsEditor, which exists only once createMainControl has run.
    */
   @Override
   protected final void loadValues() {
      this.patternsEditor.reload();
   }

   @Override
   protected final Control createMainControl(Composite composite) {
      if (composite == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         Composite composite2 = com.miratra.app.gui.WidgetFactory.createComposite(composite);
         this.patternsEditor = PatternsEditor.create(LanguageStrings.getPatternsLabel(), composite2);
         GridBuilder layout;
         (layout = new GridBuilder(composite2)).addColumn();
         layout.addStretchColumn();
         layout.addResizeColumn();
         layout.addRow(0);
         layout.addSmallSpacingRow();
         layout.addRow(0);
         layout.addGroup(this.patternsEditor, 0, 0);
         layout.placeControl(com.miratra.app.gui.NativeCallback.createTextControl(LanguageStrings.getPatternsHint(), com.miratra.app.gui.ResourceManager.getInstance().getHintColor(), 400, composite2), 2, 2);
         if (composite2 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
         } else {
            return composite2;
         }
      }
   }

   /**
    * Changes the passed entry in place instead of creating a new one, then hands that same object
    * to the callback.
    */
   @Override
   protected final void loadValue(Object v, ResultCallback resultCallback) {
      LanguageEntry entry;
      (entry = GuiUtils.assertNotNull((LanguageEntry)v, "Only edit is supported")).setPatterns(this.patternsEditor.getValue());
      resultCallback.onResult((Object)entry);
   }

   @Override
   protected final void showValue(Object v) {
      LanguageEntry entry = (LanguageEntry)v;
      if (entry == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.patternsEditor.setValue(entry.getPatterns());
      }
   }
}
