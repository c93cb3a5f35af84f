package nortania;

/**
 * Adds its own rows to a status bar between the status line and the progress bar.
 */
public interface ProgressHost
{
	void layout(LayoutPanel panel);
}
