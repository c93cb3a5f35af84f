package nortania;

import org.eclipse.jface.bindings.keys.KeyStroke;

/**
 * Column showing the default key stroke wherever an entry differs from it.
 */
final class ConflictLabelProvider extends SortableColumn {
	private AcceleratorPage page;
	
	ConflictLabelProvider(AcceleratorPage page, String name) {
		this.page = page;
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
		ActionId action = accelerator.getActionId();
		// Defaults are looked up in the page's map by ActionId.
		KeyStroke defaultKeyStroke = (KeyStroke) this.page.defaultKeyStrokes.get(action);
		if (IntCompare.equal(keyStroke, defaultKeyStroke)) {
			return null;
		} else if (defaultKeyStroke == null) {
			return "<none>";
		} else {
			return KeyStrokeField.KEY_FORMATTER.format(defaultKeyStroke);
		}
	}

}
