package nortania;

/**
 * Where a button goes in a button bar: the affirming buttons and the cancel button on the right,
 * the others on the left.
 */
public enum ButtonKind {
	affirmation,
	cancel,
	other
}
