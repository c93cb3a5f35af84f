package nortania;

/**
 * Told after the text of a view has changed.
 */
public interface ChangeListener {
	void contentChanged();
}
