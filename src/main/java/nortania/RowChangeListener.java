package nortania;

/**
 * Receives line edits: an insertion or deletion at one line, and a replace or move over a start to
 * end range.
 */
public interface RowChangeListener {
	void onInserted(String after, int line);

	void onDeleted(String before, int line);

	void onReplaced(String before, String after, int start, int end);

	void onMoved(String before, String after, int start, int end);
}
