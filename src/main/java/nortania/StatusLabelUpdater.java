package nortania;

/**
 * Runs StatusLabel.updateLabel again on the UI thread.
 */
final class StatusLabelUpdater implements Runnable
{
	private final StatusLabel label;

	StatusLabelUpdater(StatusLabel label)
	{
		this.label = label;
	}

	public final void run()
	{
		label.updateLabel();
	}
}
