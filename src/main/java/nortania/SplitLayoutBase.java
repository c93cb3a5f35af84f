/*
 * Arranges three controls in one of two layouts inside one content composite. The stacked layout
 * is a three-column grid with a lazily created second control in the fixed middle column.
 * Otherwise the second control is disposed, and the first and third share a vertical SashForm
 * whose weights are kept across switches. createFirst and createThird run once, in createContent,
 * while createSecond runs on each switch into the stacked layout.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

abstract class SplitLayoutBase extends ViewportContainer {
	/**
	 * Width of the fixed middle column: 30, or 70 with the top pad.
	 */
	private final int minSize;
	private Composite content;
	private SashForm splitter;
	private Control first;
	private Control second;
	private Control third;
	private boolean stacked;
	/**
	 * Sash weights, starting at one to one; they are copied from the splitter before it is
	 * disposed and given back when it is recreated.
	 */
	private int[] weights;
	/**
	 * minWidth and minHeight serve as the heights of the top and bottom grid rows.
	 */
	private int minWidth;
	private int minHeight;

	protected abstract Control createFirst(final Composite parent);

	protected abstract Control createSecond(final Composite parent);

	protected abstract Control createThird(final Composite parent);

	protected SplitLayoutBase(final boolean stacked, final boolean reversed, final boolean withTopPad, final boolean fill, @NotNull final ColorScheme colors) {
		super(reversed, fill, colors);
		weights = new int[] { 1, 1 };
		this.stacked = stacked;
		minSize = 30 + (withTopPad ? 40 : 0);
	}

	@Override
	public final void buildLayout(final Composite parent) {
		// The base class builds the container first. applyLayout needs content, first and third
		// to exist.
		super.buildLayout(parent);
		applyLayout();
	}

	@Override
	protected final Control createContent(final Composite parent) {
		content = new Composite(getContainer(), SWT.NONE);
		first = createFirst(content);
		third = createThird(content);
		return content;
	}

	public final void applyVisibility(final boolean stacked) {
		// An unchanged state skips the relayout and the onStackingChanged hook.
		if (this.stacked == stacked) {
			return;
		}
		this.stacked = stacked;
		applyLayout();
		content.layout();
		onStackingChanged();
	}

	public final boolean isStacked() {
		return stacked;
	}

	protected final Control getSecondControl() {
		return second;
	}

	/**
	 * Negative values clamp to 0, and an unchanged pair returns early; for example, (-5, 12)
	 * stores 0 and 12. Without a second control the values are only stored and take effect on the
	 * next stacked layout.
	 */
	protected final void setMinimumSize(final int min, final int max) {
		final int newMin = Math.max(0, min);
		final int newMax = Math.max(0, max);
		if (minWidth == newMin && minHeight == newMax) {
			return;
		}
		minWidth = newMin;
		minHeight = newMax;
		if (second == null) {
			return;
		}
		applyLayout();
		content.layout();
	}

	protected void onStackingChanged() {
	}

	private void applyLayout() {
		if (stacked) {
			if (splitter != null) {
				weights = splitter.getWeights();
			}
			// First and third move back to content before the splitter is disposed, since
			// disposing a SashForm disposes its children.
			first.setParent(content);
			if (second == null) {
				second = createSecond(content);
			}
			third.setParent(content);
			if (splitter != null) {
				splitter.dispose();
				splitter = null;
			}
			first.setLayoutData(null);
			second.setLayoutData(null);
			third.setLayoutData(null);
			final Alignment all = new Alignment();
			final GridBuilder form = new GridBuilder(content);
			form.addResizeColumn(0, all);
			form.addFixedColumn(minSize);
			form.addResizeColumn(0, all);
			form.addRow(minWidth);
			form.addRow();
			form.addRow(minHeight);
			// First and third span the three rows of the outer columns; second sits in the middle
			// cell, between the top and bottom insets.
			form.placeControl(first, 0, 0, 3, 1);
			form.placeControl(second, 1, 1);
			form.placeControl(third, 0, 2, 3, 1);
		}
		else {
			// Leaving the stacked layout disposes the second control, so createSecond builds a
			// fresh one on each return.
			if (second != null) {
				second.dispose();
				second = null;
			}
			content.setLayout(new FillLayout());
			if (splitter == null) {
				splitter = new SashForm(content, SWT.VERTICAL);
			}
			first.setParent(splitter);
			third.setParent(splitter);
			splitter.setWeights(weights);
		}
	}
}
