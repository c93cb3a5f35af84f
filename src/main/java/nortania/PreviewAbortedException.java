package nortania;

/**
 * Thrown by a ComparisonProvider whose compare was cancelled while it loaded the files.
 */
public final class PreviewAbortedException extends RuntimeException {
	public PreviewAbortedException() {
		super("compare cancelled");
	}
}
