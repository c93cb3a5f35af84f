/*
 * Builds the editor settings form, a tab-size slider and two checkboxes, and moves values between
 * it and an EditorSettings. createControl must run first, because it creates the widgets that
 * loadSettings, storeSettings and applyTo use; calling those earlier fails on the still-null
 * fields.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class EditorSettingsPanel {
   private SizeSliderControl tabSizeField;
   private AcceptCheckbox showWhitespacesCheckBox;
   private AcceptCheckbox showLineNumbersCheckBox;

   public final void loadSettings(EditorSettings settings) {
      if (settings == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.tabSizeField.setValue(settings.getTabSize());
         this.showWhitespacesCheckBox.setSelected(settings.isShowWhitespaces());
         this.showLineNumbersCheckBox.setSelected(settings.isShowLineNumbers());
      }
   }

   /**
    * The slider value goes through setTabSize, so whatever the slider holds ends up within 1 to
    * 16.
    */
   public final void storeSettings(EditorSettings settings) {
      if (settings == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         settings.setTabSize(this.tabSizeField.getValue());
         settings.setShowWhitespaces(this.showWhitespacesCheckBox.isSelected());
         settings.setShowLineNumbers(this.showLineNumbersCheckBox.isSelected());
      }
   }

   public final Control createControl(Composite composite) {
      Composite panel = com.miratra.app.gui.WidgetFactory.createComposite(composite);
      this.tabSizeField = new SizeSliderControl("Tab Size", panel);
      this.showWhitespacesCheckBox = new AcceptCheckbox("Show whitespaces", panel);
      this.showLineNumbersCheckBox = new AcceptCheckbox("Show line numbers", panel);
      GridBuilder layout;
      (layout = new GridBuilder(panel)).addColumn();
      layout.addStretchColumn();
      layout.addFixedColumn();
      layout.addFixedColumn();
      layout.addRow(0);
      layout.addSmallSpacingRow();
      layout.addRow(0);
      layout.addSmallSpacingRow();
      layout.addRow(0);
      layout.addGroup(this.tabSizeField, 0, 0);
      layout.placeControl(this.showWhitespacesCheckBox.getControl(), 2, 0, 1, 4, true, true, true, false);
      layout.placeControl(this.showLineNumbersCheckBox.getControl(), 4, 0, 1, 4, true, true, true, false);
      if (panel == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return panel;
      }
   }

   /**
    * Adds the slider and both checkboxes to the assigner. The mnemonics themselves are picked when
    * assignMnemonics runs on the assigner, as SettingsPage3 does after building its contents.
    */
   public final void applyTo(MnemonicAssigner assigner) {
      if (assigner == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.tabSizeField.registerMnemonics(assigner);
         this.showWhitespacesCheckBox.addTo(assigner);
         this.showLineNumbersCheckBox.addTo(assigner);
      }
   }
}
