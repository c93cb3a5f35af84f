package nortania;

/**
 * Shows the status label's pending value once the requests have settled.
 */
final class RefreshTask2 extends DeferredAction
{
	private final StatusLabel label;

	RefreshTask2(StatusLabel label, int delay, boolean coalesce)
	{
		super(delay, coalesce);
		this.label = label;
	}

	protected final void execute()
	{
		label.updateLabel();
	}
}
