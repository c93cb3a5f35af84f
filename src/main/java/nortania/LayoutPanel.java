/*
 * Builds a one-row status bar on a GridLayout whose column count grows with each control added.
 * Each add method creates its widget and calls place, which puts a vertical separator before it
 * once any column exists. Each add method returns a handle through which the caller updates the
 * widget later, and the text and progress handles skip updates once the widget is disposed. The
 * filled flag gives spare width only to the first value row.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;

import com.miratra.app.gui.LayoutMetrics;
import com.miratra.app.gui.LayoutUtils;

/**
 * A status bar: fields added left to right, each after a separator. The first value field takes
 * the width left over.
 */
public final class LayoutPanel
{
	/**
	 * setProgress scales current/total onto 0..1000; e.g. 3 of 4 gives 750.
	 */
	private static final int PROGRESS_MAX = 1000;

	private final Composite panel;
	private final GridLayout layout;
	private boolean filled;

	public LayoutPanel(Composite parent)
	{
		panel = new Composite(parent, SWT.NONE);
		layout = new GridLayout(0, false);
		// The vertical margin is half the small spacing, the horizontal margin the full spacing.
		layout.marginHeight = LayoutMetrics.getDefault().getSmallSpacing() / 2;
		layout.marginWidth = LayoutMetrics.getDefault().getSmallSpacing();
		panel.setLayout(layout);
	}

	public static void setDefaultFont(Label label)
	{
		label.setFont(label.getDisplay().getSystemFont());
	}

	public Control getControl()
	{
		return panel;
	}

	/**
	 * A text field that shows the value set under the greatest key, or the initial text.
	 */
	public ValueControl addValueRow(String initialText)
	{
		StatusLabel label = new StatusLabel(initialText, panel);
		place(label.getControl(), !filled);
		filled = true;
		return label;
	}

	/**
	 * A text field as wide as its initial text.
	 */
	public TextControl addTextRow(String initialText)
	{
		final Label label = new Label(panel, SWT.NONE);
		label.setText(initialText);
		setDefaultFont(label);
		// Size and width hint are both taken from the initial text, so later setText calls do not
		// change the column width.
		LayoutUtils.freezePreferredSize(label);
		place(label, false);
		((org.eclipse.swt.layout.GridData) label.getLayoutData()).widthHint = LayoutUtils.getPreferredSize(label).x;
		return new TextControl()
		{
			public void setText(String text)
			{
				if (!label.isDisposed())
					label.setText(text);
			}
		};
	}

	public ProgressControl addProgressBar()
	{
		final ProgressBar bar = new ProgressBar(panel, SWT.HORIZONTAL);
		bar.setMaximum(PROGRESS_MAX);
		place(bar, false);
		return new ProgressControl()
		{
			public void setProgress(long current, long total)
			{
				if (!bar.isDisposed())
					bar.setSelection(total <= 0 ? 0 : (int)(current * PROGRESS_MAX / total));
			}
		};
	}

	public ImageLabel addImageButton(Image image, SelectionListener listener)
	{
		Button button = new Button(panel, SWT.FLAT);
		button.setImage(image);
		button.addSelectionListener(listener);
		place(button, false);
		return new ImageLabel(button);
	}

	private void place(Control control, boolean grab)
	{
		// With no columns yet, the first control gets no separator in front of it.
		if (layout.numColumns > 0)
		{
			Label separator = new Label(panel, SWT.SEPARATOR | SWT.VERTICAL);
			org.eclipse.swt.layout.GridData data = new org.eclipse.swt.layout.GridData(SWT.CENTER, SWT.FILL, false, true);
			// as high as the row, which the fields decide
			data.heightHint = 0;
			separator.setLayoutData(data);
			// The control was created before the separator, so the separator is moved to the end
			// of the children and the control after it, making the grid order separator then
			// control.
			separator.moveBelow(null);
			control.moveBelow(separator);
			// The separator takes a column of its own as well.
			layout.numColumns++;
		}
		// A grabbing control fills and takes the leftover horizontal space; others keep their
		// preferred width at the start of the cell.
		control.setLayoutData(new org.eclipse.swt.layout.GridData(grab ? SWT.FILL : SWT.BEGINNING, SWT.CENTER, grab, false));
		layout.numColumns++;
	}
}
