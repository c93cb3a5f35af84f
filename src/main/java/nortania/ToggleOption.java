/*
 * Observable boolean option; setChecked must run on the UI thread and notifies listeners only when
 * the value actually changes.
 */
package nortania;

public abstract class ToggleOption extends ObservableModel {

  public final boolean isChecked() {
    return checked;
  }

  public final void setChecked(boolean value) {
    com.miratra.app.gui.UiThread.assertUiThread();
    if (checked == value) {
      return;
    } else {
      checked = value;
      fireChanged();
      return;
    }
  }

  protected ToggleOption() {
  }

  private boolean checked;
}
