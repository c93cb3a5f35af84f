package nortania;

/**
 * How updates are handled: not checked at all, checked and announced, or checked and downloaded.
 */
public enum TransferKind {
	NONE,
	AUTOMATIC,
	DOWNLOAD
}
