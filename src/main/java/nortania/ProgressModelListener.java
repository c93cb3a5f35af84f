package nortania;

/**
 * Shows the caret position of the focused pane, "line:column", in the status bar.
 */
final class ProgressModelListener implements RangeChangeListener
{
	private final ProgressPanel2 panel;

	ProgressModelListener(ProgressPanel2 panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onRangeChange(int line, int column)
	{
		panel.positionLabel.setText(line + ":" + column);
	}
}
