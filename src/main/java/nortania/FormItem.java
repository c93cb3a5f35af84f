package nortania;

import org.eclipse.swt.widgets.Control;

/**
 * A field with its label, which GridBuilder.addGroup places side by side.
 */
public interface FormItem {
	Control getLabel();

	Control getField();

	/**
	 * Whether the field takes the height of its row, as a multi-line field does.
	 */
	boolean isFieldVerticalGrab();
}
