package nortania;

import org.eclipse.swt.widgets.Control;

/**
 * One input control of a compound editor, such as the day of a date.
 */
public interface FieldEditor {
	Control getControl();
}
