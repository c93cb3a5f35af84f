package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.miratra.app.gui.MainWindow;

public final class ProgressPanel2 implements ProgressReporter
{
	/**
	 * Keys passed along with status values; ONE_CHANGE is used by setStatus and ALL_CHANGES when
	 * binding to the owner.
	 */
	private static final Comparable ONE_CHANGE;
	private static final Comparable ALL_CHANGES;

	private final ProgressHost listener;

	private ValueControl statusLabel;
	TextControl positionLabel;
	TextControl countLabel;
	private ProgressControl progressBar;

	public ProgressPanel2 (@NotNull ProgressHost listener)
	{
		this.listener = listener;
	}

	/**
	 * Valid only after createControl, which creates statusLabel.
	 */
	public final void setStatus (String status)
	{
		this.statusLabel.setValue (ONE_CHANGE, status);
	}

	/**
	 * Both values are passed to the progress bar unchanged.
	 */
	public final void setProgress (long remaining, long total)
	{
		this.progressBar.setProgress (remaining, total);
	}

	public final Control createControl (@Nullable MainWindow owner, Composite parent)
	{
		LayoutPanel layout = new LayoutPanel (parent);

		this.statusLabel = layout.addValueRow ("Ready");
		// The rows start with "99999:999" and "9999 changes".
		this.positionLabel = layout.addTextRow (formatPosition (99999, 999));
		this.countLabel = layout.addTextRow (formatChangeCount (9999));

		this.listener.layout (layout);

		this.progressBar = layout.addProgressBar ();

		Control control = layout.getControl ();
		Assert2.bindStatus (owner, this.statusLabel, ALL_CHANGES);

		return control;
	}

	public final void registerListeners (DiffPanel panel)
	{
		panel.addModelListener (new ProgressModelListener (this));
		panel.addChangeListener (new ProgressChangeListener (this, panel));
	}

	private static String formatPosition (int positionIndex, int total)
	{
		return positionIndex + ":" + total;
	}

	/**
	 * Only a count of exactly 1 stays singular, e.g. 1 gives "1 change" and 0 gives "0 changes".
	 */
	private static String formatChangeCount (int count)
	{
		StringBuilder builder = new StringBuilder (20);
		builder.append (count);
		builder.append (" change");
		if (count != 1)
		{
			builder.append ("s");
		}

		return builder.toString ();
	}

	static
	{
		ONE_CHANGE = new Priority (1);
		ALL_CHANGES = new Priority (2);
	}
}
