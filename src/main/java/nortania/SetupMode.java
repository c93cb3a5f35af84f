package nortania;

/**
 * Which first-run setup the licence state asks for. ALL_OPTIONS offers non-commercial use, a
 * licence file and the evaluation; EVALUATION_EXPIRED the first two; LICENSE_EXPIRED only a
 * licence file.
 */
public enum SetupMode {
	NONE(false),
	ALL_OPTIONS(true),
	EVALUATION_EXPIRED(true),
	LICENSE_EXPIRED(true);

	private final boolean required;

	SetupMode(boolean required) {
		this.required = required;
	}

	public final boolean isRequired() {
		return this.required;
	}
}
