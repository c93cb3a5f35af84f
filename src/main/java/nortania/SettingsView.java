/*
 * Contract the settings dialog uses to build, reset, reload, enable and notify a view of settings
 * controls.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface SettingsView {
   Control createControl(Composite composite);

   void reset();

   void load();

   void setEnabled(boolean b);

   void notifyChanged();

   void applyState(MnemonicAssigner assigner);
}
