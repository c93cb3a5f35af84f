/*
 * Concrete customize action whose execute step calls refreshAll on the ViewRegistry given at
 * construction.
 */
package nortania;

final class DefaultCustomizeAction extends CustomizeAcceleratorsAction {

  private ViewRegistry customizer;

  DefaultCustomizeAction(KeyStrokeMapping menuModel, MenuRegistry actionSet, Accelerators commands, com.miratra.app.gui.DialogSettings dialogs, DialogOwner preferences,
      ViewRegistry viewRegistry) {
    // Stored before the superclass constructor runs; unlike the other arguments, it is not checked
    // for null here.
    customizer = viewRegistry;
    super(
        menuModel,
        actionSet,
        commands,
        dialogs,
        preferences);
  }

  @Override
  protected final void execute() {
    customizer.refreshAll();
  }
}
