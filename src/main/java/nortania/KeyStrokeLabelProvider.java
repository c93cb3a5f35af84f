/*
 * Column text for an AcceleratorEntry: its current key stroke formatted with KEY_FORMATTER, or
 * null when no stroke is assigned.
 */
package nortania;

import org.eclipse.jface.bindings.keys.KeyStroke;

final class KeyStrokeLabelProvider extends SortableColumn {
	KeyStrokeLabelProvider(AcceleratorPage page, String name) {				
		super(name);
	}

	/**
	 * 
	 * @see nortania.ColumnDefinition#getText(java.lang.Object)
	 */
	@Override
	public final String getText(Object object) {
		AcceleratorEntry accelerator = (AcceleratorEntry) object;
		if (accelerator == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		KeyStroke keyStroke = accelerator.getKeyStroke();
		if (keyStroke != null) {
			return KeyStrokeField.KEY_FORMATTER.format(keyStroke);
		}
		return null;
	}

}
