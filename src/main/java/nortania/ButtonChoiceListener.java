package nortania;

/**
 * Gets the answer to a prompt with an affirming button (result 2), a second, riskier choice
 * (result 1) and cancel (-1, which does nothing).
 */
abstract class ButtonChoiceListener implements ResultListener {
	static final int AFFIRM = 2;
	static final int DANGEROUS = 1;

	public final void onResult(int result) {
		if (result == AFFIRM) {
			onAffirm();
		} else if (result == DANGEROUS) {
			onDangerous();
		}
	}

	protected abstract void onAffirm();

	protected abstract void onDangerous();
}
