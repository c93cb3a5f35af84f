/*
 * Lets a running diff poll for cancellation: once the CancelSignal reports the compare cancelled,
 * check throws SyncCheckException naming the loader's source.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Stops a running diff once its compare has been cancelled.
 */
final class PreviewCancelChecker implements SyncSession {
	private final ComparePreviewAction action;
	private final CancelSignal cancel;

	PreviewCancelChecker(ComparePreviewAction action, @NotNull CancelSignal cancel) {
		this.action = action;
		this.cancel = cancel;
	}

	public final void check() throws SyncCheckException {
		if (cancel.isCancelled())
			throw new SyncCheckException("compare of " + action.loader.getSource() + " cancelled");
	}
}
