/*
 * Settings dialog that hosts a SettingsView and adds a make-default button to its button bar.
 * While createContents runs, a temporary MnemonicAssigner collects the view's controls and the
 * extra button, assigns mnemonics once, and is then dropped; the view is reset afterwards.
 * Cancelling reloads the view and passes the make-default button's state to setEnabled.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public final class SettingsPage3 extends SettingsPage {
   private final SettingsView view;
   private Button showButton;
   private MnemonicAssigner dialog;

   public SettingsPage3(SettingsView settingsPage, DialogOwner settingsStore) {
      super(SWT.DIALOG_TRIM | SWT.SHEET, settingsStore);
      if (settingsPage == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (settingsStore == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         this.view = settingsPage;
         this.setTitle("Settings");
      }
   }

   @Override
   protected final Control createMainControl(Composite composite) {
      if (composite == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // The view must build its controls before applyState, so the assigner receives widgets
         // that already exist.
         Control control = this.view.createControl(composite);
         this.view.applyState(this.dialog);
         if (control == null) {
            throw new IllegalStateException("@NotNull method must not return null");
         } else {
            return control;
         }
      }
   }

   @Override
   protected final void createContents(Shell shell) {
      if (shell == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // The assigner is set up just before super.createContents and cleared right after it.
         // createMainControl and configurePanel both add to it, so they only work inside that
         // window; outside it they would hit a null field.
         this.dialog = MnemonicAssigner.newGroup();
         super.createContents(shell);
         this.dialog.assignMnemonics();
         this.dialog = null;
         this.view.reset();
      }
   }

   @Override
   protected final void configurePanel(ButtonBarBuilder buttonBar) {
      if (buttonBar == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.showButton = buttonBar.addNamedButton(DialogStrings.getMakeDefaultLabel());
         this.dialog.addButton(this.showButton);
         super.configurePanel(buttonBar);
      }
   }

   @Override
   protected final void onCancel() {
      // The button's selection is read before super.onCancel runs; if no button was created, it
      // counts as unselected.
      boolean makeDefault = this.showButton != null && this.showButton.getSelection();
      this.view.load();
      this.view.setEnabled(makeDefault);
      super.onCancel();
   }
}
