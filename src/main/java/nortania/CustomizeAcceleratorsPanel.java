/*
 * Modal, resizable dialog page listing menu accelerators through a CustomAcceleratorPage built in
 * the constructor. createMainControl lets that page build the control and then validates key
 * strokes against the key mapping. On cancel, the page writes its state into the mapping before
 * the base cancel handling runs.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class CustomizeAcceleratorsPanel extends ComparePage {

  private final AcceleratorPage acceleratorTable;
  private final KeyStrokeMapping menuModel;

  /**
   * All four arguments are required; null ones are rejected before the base page is set up.
   */
  public CustomizeAcceleratorsPanel(KeyStrokeMapping menuModel, MenuRegistry actionSet, Accelerators commands, DialogOwner preferences) {
    if (menuModel == null)
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    if (actionSet == null)
      throw new IllegalArgumentException(
          "Argument 1 for @NotNull parameter must not be null");
    if (commands == null)
      throw new IllegalArgumentException(
          "Argument 2 for @NotNull parameter must not be null");
    if (preferences == null)
      throw new IllegalArgumentException(
          "Argument 3 for @NotNull parameter must not be null");
    super(
        SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL,
        "Customize Accelerators",
        new StringBuilder("Double click on the menu item for which the accelerator should be changed, then press the accelerator keys and click the ")
            .append(
                "Assign button.")
            .toString(),
        preferences);
    this.menuModel = menuModel;
    setTitle("Customize");
    acceleratorTable = new CustomAcceleratorPage(
        this,
        actionSet,
        commands,
        preferences);
  }

  @Override
  protected final Control createMainControl(Composite control) {
    if (control == null)
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    Control mainControl;
    // The control must exist before validateKeyStrokes runs, and a null control is turned into
    // IllegalStateException instead of being returned.
    mainControl = acceleratorTable
        .createControl(control);
    acceleratorTable
        .validateKeyStrokes(menuModel);
    if (mainControl == null) {
      throw new IllegalStateException(
          "@NotNull method must not return null");
    }
    return mainControl;
  }

  @Override
  protected final void onCancel() {
    acceleratorTable.applyTo(menuModel);
    super.onCancel();
    return;
  }
}
