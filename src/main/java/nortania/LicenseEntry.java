package nortania;

/**
 * One licence verification key: the modulus and the exponent, both as BigIntCodec text, parsed as
 * numbers and never changed.
 */
public final class LicenseEntry {
	private final Pair key;

	public LicenseEntry(String modulus, String exponent, boolean legacy) {
		this.key = new Pair(BigIntCodec.parse(modulus), BigIntCodec.parse(exponent));
	}

	/**
	 * The (modulus, exponent) pair that BigIntCodec.modPow takes.
	 */
	public final Pair getKey() {
		return this.key;
	}
}
