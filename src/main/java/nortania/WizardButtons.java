/*
 * Holds four wizard actions and the flags that decide which of them are available, builds them
 * into a button bar, and keeps the shell's default button on the preferred enabled one. Each
 * setter changes one flag and, only when its value actually changes, recomputes every action's
 * availability.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public final class WizardButtons {
 private final BaseAction firstAction;
   private final BaseAction secondAction;
   private final BaseAction thirdAction;
   private final BaseAction closeAction;
   private boolean firstEnabled;
   private boolean secondEnabled;
   private boolean thirdEnabled;
   private boolean closeEnabled;
   private boolean extraEnabled;
   private boolean detailsShown;
   private Button firstButton;
   private Button secondButton;

   /**
    * All six flags start true, and the constructor does not apply them, so actions keep their own
    * availability until a setter changes a flag.
    */
   public WizardButtons(BaseAction first, BaseAction second, BaseAction third, BaseAction closeAction) {
      if (first == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (second == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else if (third == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      } else if (closeAction == null) {
         throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
      } else {
         this.firstEnabled = true;
         this.secondEnabled = true;
         this.thirdEnabled = true;
         this.closeEnabled = true;
         this.extraEnabled = true;
         this.detailsShown = true;
         this.firstAction = first;
         this.secondAction = second;
         this.thirdAction = third;
         this.closeAction = closeAction;
      }
   }

   public final BaseAction getCloseAction() {
      BaseAction action = this.closeAction;
      if (action == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return action;
      }
   }

   /**
    * updateButtons reads secondButton, so a setter that changes a flag needs createControl to have
    * run first.
    */
   public final void setSecondEnabled(boolean value) {
      if (this.secondEnabled != value) {
         this.secondEnabled = value;
         this.updateButtons();
      }

   }

   public final void setThirdEnabled(boolean value) {
      if (this.thirdEnabled != value) {
         this.thirdEnabled = value;
         this.updateButtons();
      }

   }

   public final void setDetailsShown(boolean value) {
      if (this.detailsShown != value) {
         this.detailsShown = value;
         this.updateButtons();
      }

   }

   public final Button getDefaultButton() {
      // Prefers thirdAction's button, then secondAction's, judged by the actions' own enabled
      // state; returns null when neither is enabled.
      return this.thirdAction.isEnabled() ? this.secondButton : (this.secondAction.isEnabled() ? this.firstButton : null);
   }

   public final Control createControl(Composite parent) {
      if (parent == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         ButtonBarBuilder bb = new ButtonBarBuilder(parent);
         // The firstAction button is not kept, so it can never become the default button.
         bb.addButton(this.firstAction, ButtonKind.affirmation);
         // firstButton holds the button for secondAction, and secondButton the one for
         // thirdAction.
         this.firstButton = bb.addButton(this.secondAction, ButtonKind.affirmation);
         this.secondButton = bb.addButton(this.thirdAction, ButtonKind.affirmation);
         bb.addButton(this.closeAction, ButtonKind.cancel);
         Control control = bb.buildAlternateLayout();
         if (control == null) {
            throw new IllegalStateException("@NotNull method must not return null");
         } else {
            return control;
         }
      }
   }

   private void updateButtons() {
      this.firstAction.setAvailable(this.firstEnabled & this.secondEnabled);
      // secondAction and thirdAction split on thirdEnabled: with detailsShown and the other flags
      // at their initial true, secondAction is available and thirdAction is not, and
      // setThirdEnabled(false) swaps them. Hiding details makes both unavailable.
      this.secondAction.setAvailable(this.firstEnabled & this.closeEnabled && this.detailsShown && this.thirdEnabled);
      this.thirdAction.setAvailable(this.firstEnabled & this.extraEnabled & this.detailsShown && !this.thirdEnabled);
      this.closeAction.setAvailable(this.firstEnabled);
      Shell shell = this.secondButton.getShell();
      // Prefers thirdAction's button as default, then secondAction's; if neither button is
      // enabled, the shell keeps its previous default.
      if (this.secondButton.isEnabled()) {
         shell.setDefaultButton(this.secondButton);
      } else if (this.firstButton.isEnabled()) {
         shell.setDefaultButton(this.firstButton);
      }

   }
}
