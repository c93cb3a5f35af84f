package nortania;

/**
 * The update check's state for this run: how updates are handled and when the next background
 * check is due.
 */
public final class Preferences {
	private TransferKind updateMode = TransferKind.AUTOMATIC;
	private long nextCheckTime;

	public final TransferKind getUpdateMode() {
		return this.updateMode;
	}

	public final void setUpdateMode(TransferKind updateMode) {
		this.updateMode = updateMode;
	}

	public final TransferKind getTransferKind() {
		return this.updateMode;
	}

	/**
	 * Milliseconds since the epoch; 0 means a check is due.
	 */
	public final long getNextCheckTime() {
		return this.nextCheckTime;
	}
}
