package nortania;

/**
 * Single-method callback handed a DiffView to act on.
 */
public interface DiffHandler {
	void handle(final DiffView view);
}
