package nortania;

/**
 * Bar position for a change list: the start of the compare, where the list begins.
 */
final class ChangeScrollTarget {
	private final Object changes;

	ChangeScrollTarget(Object changes) {
		this.changes = changes;
	}

	final Object getChanges() {
		return changes;
	}

	final int getSelection(int max) {
		return 0;
	}
}
