package nortania;

/**
 * Adds its own rows to a status bar between the status line and the progress bar.
 */
public interface ProgressHost
{
	/**
	 * Adds no rows.
	 */
	ProgressHost NONE = new ProgressHost()
	{
		public void layout(LayoutPanel panel)
		{
		}
	};

	void layout(LayoutPanel panel);
}
