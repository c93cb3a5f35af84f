/*
 * Copies the field's current key stroke into the model each time the field reports a change, then
 * notifies the model's listeners, so they read the new stroke.
 */
package nortania;

final class KeyStrokeListener implements ChangeListener2 {
	private KeyStrokeField field;
	private KeyStrokeModel model;

	KeyStrokeListener(KeyStrokeModel model, KeyStrokeField field) {		
		this.model = model;
		this.field = field;		
	}

	/**
	 * 
	 * @see nortania.ChangeListener2#onChange(nortania.ChangeEvent)
	 */
	public final void onChange(ChangeEvent event) {
		if (event == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		model.keyStroke = field.getKeyStroke();			
		model.notifyListeners();
	}

}
