package nortania;

import org.eclipse.jface.bindings.keys.KeyStroke;

/**
 * Selection model which tracks the key stroke entered in a key stroke field.
 */
final class KeyStrokeModel extends ItemSelection {
	/**
	 * Written by KeyStrokeListener on every field change. Read through getKeyStroke.
	 */
	KeyStroke keyStroke;

	public KeyStrokeModel(ColumnTable table, KeyStrokeField field) {
		super(table);
		field.addChangeListener(new KeyStrokeListener(this, field));
		finish(true);
	}

	public final KeyStroke getKeyStroke() {
		return keyStroke;
	}

}
