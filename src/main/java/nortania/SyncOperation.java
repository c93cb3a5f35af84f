/*
 * A ButtonSection built from a view host and an action host; both are null-checked only after the
 * ButtonSection constructor has already received them.
 */
package nortania;

public final class SyncOperation extends ButtonSection {
	public SyncOperation(ViewHost host, ActionHost actionHost) {
		super(host, actionHost);
		if (host == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (actionHost == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
	}
}
