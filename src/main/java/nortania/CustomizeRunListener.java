/*
 * Dialog listener that calls the owning customize action's execute when the dialog is confirmed.
 */
package nortania;

final class CustomizeRunListener extends SelectionHandler {

  private CustomizeAcceleratorsAction owner;

  CustomizeRunListener(CustomizeAcceleratorsAction customizeAcceleratorsAction) {
    owner = customizeAcceleratorsAction;
    super();
  }

  @Override
  protected final void onConfirm() {
    owner.execute();
  }
}
