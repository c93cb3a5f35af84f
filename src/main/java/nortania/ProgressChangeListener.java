package nortania;

/**
 * After each compare, shows the number of changes of the panel in the status bar; unchanged
 * blocks do not count.
 */
final class ProgressChangeListener implements Refreshable
{
	private final ProgressPanel2 owner;
	private final DiffPanel panel;

	ProgressChangeListener(ProgressPanel2 owner, DiffPanel panel)
	{
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public final void refresh()
	{
		int count = 0;
		for (Object change : panel.diffModel.getRightChanges())
		{
			if (!((Change) change).getPayload().isIgnored())
			{
				count++;
			}
		}
		owner.countLabel.setText(count + (count == 1 ? " change" : " changes"));
	}
}
