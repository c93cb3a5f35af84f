package nortania;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.jetbrains.annotations.NotNull;

/**
 * The status line and progress bar of the splash. Each change is painted at once, since the start
 * steps keep the UI thread busy. Once the splash is closed, changes are dropped.
 */
public final class LoadingProgress
{
	private final Label status;
	private final ProgressBar bar;

	LoadingProgress(@NotNull Label status, @NotNull ProgressBar bar)
	{
		this.status = status;
		this.bar = bar;
	}

	public final void setStatus(@NotNull String text)
	{
		if (status.isDisposed())
			return;

		status.setText(text);
		status.getShell().update();
	}

	public final void setProgress(long done, long total)
	{
		if (bar.isDisposed())
			return;

		bar.setMaximum((int) Math.max(1, total));
		bar.setSelection((int) Math.min(done, total));
		bar.getShell().update();
	}
}
