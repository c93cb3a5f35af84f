package nortania;

/**
 * The largest file, in bytes, whose content is loaded for a compare.
 */
public final class SizeLimit {
	private final long maxBytes;

	public SizeLimit(int maxBytes) {
		this.maxBytes = maxBytes;
	}

	public final boolean allows(long size) {
		return size <= maxBytes;
	}
}
