/*
 * Dialog with a single line-number field limited to the range 1 to Integer.MAX_VALUE. It listens
 * to changes in the field and enables the primary button only while the spinner yields a value
 * without a SyncException. onCancel copies the spinner value into lineNumber, and getLineNumber
 * returns that copy.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class GoToLineDialog extends SettingsPage implements ChangeListener2 {
   public GoToLineDialog(int initialLine, DialogOwner owner) {
      super(SWT.DIALOG_TRIM | SWT.SHEET, owner);
      if (owner == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         this.initialLine = initialLine;
         this.setTitle("Go to Line");
      }
   }

   /**
    * Every edit to the field comes through here and re-evaluates whether the primary button is
    * available.
    */
   public final void onChange(ChangeEvent event) {
      if (event == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.updateOkState();
      }
   }

   @Override
   protected final Control createMainControl(Composite parent) {
      if (parent == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         Composite composite = GuiUtils.createComposite(parent);
         LabeledTextField lineField = LabeledTextField.create("Line Number", composite);
         // The field is fixed at 80 pixels wide, while its height stays at the computed default
         // height.
         com.miratra.app.gui.LayoutUtils.setPreferredSize(lineField.getField(), new org.eclipse.swt.graphics.Point(80, lineField.getField().computeSize(SWT.DEFAULT, SWT.DEFAULT).y));
         this.lineSpinner = new RangeSpinner(lineField, 1, Integer.MAX_VALUE);
         // The preset value is set only after the spinner exists, because the spinner owns the
         // field's range.
         this.lineSpinner.setValue(this.initialLine);
         lineField.setFocus();
         // Attaching this dialog as a listener routes each change to onChange.
         lineField.attach(this);
         // Runs once at build time so the button state matches the preset value before any edit.
         this.updateOkState();
         GridBuilder builder = new GridBuilder(composite);
         builder.addColumn();
         builder.addRow();
         builder.addStretchColumn();
         builder.addResizeColumn();
         builder.addGroup(lineField, 0, 0);
         if (composite == null) {
            throw new IllegalStateException("@NotNull method must not return null");
         } else {
            return composite;
         }
      }
   }

   @Override
   protected final void onCancel() {
      try {
         // A SyncException while reading the value is rethrown wrapped in WrappedException, and
         // base onCancel then does not run.
         this.lineNumber = this.lineSpinner.getValue();
      } catch (SyncException ex) {
         throw new WrappedException(ex);
      }

      super.onCancel();
   }

   public final int getLineNumber() {
      return this.lineNumber;
   }

   /**
    * Validity depends only on whether getValue throws SyncException; the value itself is thrown
    * away.
    */
   private void updateOkState() {
      boolean valid = false;

      try {
         this.lineSpinner.getValue();
         valid = true;
      } catch (SyncException ex) {
         // an invalid line number keeps the button disabled
      }

      this.getPrimaryButtonAction().setAvailable(valid);
   }
   private final int initialLine;
   private RangeSpinner lineSpinner;
   /**
    * Stays 0 until onCancel copies in the spinner value.
    */
   private int lineNumber;
}
