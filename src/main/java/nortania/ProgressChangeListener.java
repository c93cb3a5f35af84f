package nortania;

/**
 * After each compare, shows the number of changed lines of the panel in the status bar.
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
		final int[] count = new int[1];
		panel.visitDiff(new RowChangeListener()
		{
			public void onInserted(String after, int line)
			{
				count[0]++;
			}

			public void onDeleted(String before, int line)
			{
				count[0]++;
			}

			public void onReplaced(String before, String after, int start, int end)
			{
				count[0]++;
			}

			public void onMoved(String before, String after, int start, int end)
			{
				count[0]++;
			}
		});
		owner.countLabel.setText(count[0] + (count[0] == 1 ? " change" : " changes"));
	}
}
