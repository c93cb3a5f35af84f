package nortania;

/**
 * Bar position for a change list: the start of the compare, where the list begins.
 */
final class ChangeScrollTarget {
	ChangeScrollTarget(Object changes) {
	}

	final int getSelection(int max) {
		return 0;
	}
}
