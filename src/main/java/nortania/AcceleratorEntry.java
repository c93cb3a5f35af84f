package nortania;

import org.eclipse.jface.bindings.keys.KeyStroke;

/**
 * One row of the key bindings table: a command, its label ("File | Open") and the key stroke
 * being edited.
 */
final class AcceleratorEntry {
	private final ActionId actionId;
	private final String label;
	private KeyStroke keyStroke;

	AcceleratorEntry(ActionId actionId, Object keyStroke, String label) {
		this.actionId = actionId;
		this.keyStroke = (KeyStroke) keyStroke;
		this.label = label;
	}

	final ActionId getActionId() {
		return this.actionId;
	}

	final String getLabel() {
		return this.label;
	}

	final KeyStroke getKeyStroke() {
		return this.keyStroke;
	}

	final void setKeyStroke(KeyStroke keyStroke) {
		this.keyStroke = keyStroke;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}
