package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A page of the settings dialog: it builds its controls, shows the settings held in a
 * PreferencesState and writes the edited ones back.
 */
public interface Page2
{
	String getName();

	Control createControl(Composite parent);

	void load(PreferencesState state);

	/**
	 * Throws when an edited value is invalid, leaving the state as it was.
	 */
	void save(PreferencesState state) throws SyncException;
}
