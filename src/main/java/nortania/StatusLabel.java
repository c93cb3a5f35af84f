/*
 * A label whose text follows values set from any thread. setValue stores the pending value under a
 * lock and requests a deferred update. updateLabel reposts itself onto the UI thread if needed,
 * then shows the value or, when none is pending, the label's initial text.
 */
package nortania;

import com.miratra.app.gui.UiThread;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.miratra.app.gui.LayoutUtils;

final class StatusLabel implements ValueControl
{
	final PendingValue model=new PendingValue();

	final Label label;
	final String text;
	private final DeferredAction updateTimer;

	public StatusLabel(final String text, final Composite parent)
	{
		if (text==null)
			throw new IllegalArgumentException("text");
		this.text=text;

		label=new Label(parent,SWT.NONE);
		label.setText(text);
		LayoutPanel.setDefaultFont(label);
		LayoutUtils.freezePreferredSize(label);

		updateTimer=new RefreshTask2(this,100,false);
	}

	public final Control getControl()
	{
		return label;
	}

	public final void setValue(final Comparable value, final String error)
	{
		synchronized (this)
		{
			model.set(value,error);
		}

		updateTimer.request();
	}

	/**
	 * Shows the pending value, or the initial text if there is none; switches to the UI thread if needed.
	 */
	void updateLabel()
	{
		if (!UiThread.isUiThread())
		{
			UiThread.runLater(new StatusLabelUpdater(this));
			return;
		}

		final ValueHolder holder=new ValueHolder();
		synchronized (this)
		{
			// The model is read under the same lock setValue uses; only the widget update runs
			// outside it.
			String value=(String)model.get();
			if (value==null)
				value=text;
			holder.set(value);
		}

		// The label may already be disposed when a queued update runs.
		if (!label.isDisposed())
			label.setText((String)holder.get());
	}
}
