package nortania;

/**
 * A progress bar.
 */
public interface ProgressControl
{
	void setProgress(long current, long total);
}
