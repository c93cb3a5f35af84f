package nortania;

final class DefaultCustomizeAction extends CustomizeAcceleratorsAction {

  private ViewRegistry customizer;

  DefaultCustomizeAction(KeyStrokeMapping menuModel2, MenuRegistry actionSet2, Accelerators commands2, com.miratra.app.gui.DialogSettings dialogs2, DialogOwner preferences2,
      ViewRegistry viewRegistry) {
    customizer = viewRegistry;
    super(
        menuModel2,
        actionSet2,
        commands2,
        dialogs2,
        preferences2);
  }

  /**
   * On confirmation, every view is refreshed through the registry.
   */
  @Override
  protected final void execute() {
    customizer.refreshAll();
  }
}
