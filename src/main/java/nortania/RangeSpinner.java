package nortania;

/**
 * Reads and writes a whole number in a labeled text field, from min up to, not including, max.
 */
public final class RangeSpinner {
	private final LabeledTextField field;
	private final int min;
	private final int max;

	public RangeSpinner(LabeledTextField field, int min, int max) {
		this.field = field;
		this.min = min;
		this.max = max;
	}

	/**
	 * Throws when the field is blank, holds no number, or a number outside the range.
	 */
	public int getValue() throws SyncException {
		String text = field.getText();
		if (text == null) {
			throw new SyncException(field, DialogStrings.getTextEmptyMessage(field.getName()));
		}
		int value;
		try {
			value = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new SyncException(field, DialogStrings.getInvalidValueMessage(field.getName()));
		}
		if (value < min || value >= max) {
			throw new SyncException(field, DialogStrings.getValueOutOfRange(field.getName(), String.valueOf(min), String.valueOf(max)));
		}
		return value;
	}

	public void setValue(int value) {
		field.setText(String.valueOf(value));
	}
}
