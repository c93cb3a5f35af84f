/*
 * Arranges a header above a row of three children: contentPanel on the left, textControl in the
 * middle and an ItemStripView named rightPanel at the right edge. A subclass calls buildLayout
 * once; it asks the three factory methods for the children and installs PanelLayout, and the child
 * fields stay null until then. The setters for line numbers, compact mode, content visibility and
 * ruler width store their value and lay the panel out again only when it changes. PanelLayout
 * reads these fields on every pass to size and show the columns.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A pane made of a header on top and, below it, the line-number ruler, the text control and the
 * change strip, side by side. Subclasses create the header, the ruler and the text control.
 */
public abstract class SplitPanel extends Composite implements ScrollPanel {
	private static final int SEPARATOR_WIDTH = 1;
	/**
	 * Width of the rightPanel column; PanelLayout uses zero instead in compact mode.
	 */
	private static final int STRIP_WIDTH = 12;

	private final ColorScheme colorScheme;
	private Control header;
	private PaintableCanvas contentPanel;
	private Control textControl;
	private ItemStripView rightPanel;
	private boolean lineNumbers = true;
	private boolean compactMode;
	private boolean contentVisible = true;
	/**
	 * Starts at 0, so the left column takes no width until setContentWidth reports one.
	 */
	private int contentWidth;
	private int contentHeight;
	private int viewportHeight;

	protected SplitPanel(@NotNull Composite parent, @NotNull ColorScheme colorScheme) {
		super(parent, SWT.NONE);
		this.colorScheme = colorScheme;
	}

	/**
	 * The header shown above the text; may return null for none.
	 */
	@Nullable
	protected abstract Control createControl(@NotNull Composite parent);

	@NotNull
	protected abstract PaintableCanvas createContentControl(@NotNull Composite parent, @NotNull ColorScheme palette);

	@NotNull
	protected abstract Control createRightControl(@NotNull Composite parent);

	/**
	 * Null shows the header; FALSE hides it at first.
	 */
	@Nullable
	protected Boolean getInitialState() {
		return null;
	}

	protected boolean canCollapseLeft() {
		return false;
	}

	protected boolean canCollapseRight() {
		return false;
	}

	/**
	 * The factories run in this order and each gets this panel as parent, so the header is created
	 * first. The header is hidden before PanelLayout is set, so the first layout gives it no room.
	 */
	protected final void buildLayout() {
		header = createControl(this);
		contentPanel = createContentControl(this, colorScheme);
		textControl = createRightControl(this);
		rightPanel = new ItemStripView(this);
		rightPanel.setBackground(colorScheme.getBackground());
		// Boolean.FALSE.equals also accepts a null initial state, which leaves the header shown.
		if (header != null && Boolean.FALSE.equals(getInitialState()))
			header.setVisible(false);
		setLayout(new PanelLayout());
	}

	public static int getSeparatorWidth() {
		return SEPARATOR_WIDTH;
	}

	@NotNull
	public final PaintableCanvas getContentPanel() {
		return contentPanel;
	}

	@NotNull
	public final ItemStripView getRightPanel() {
		return rightPanel;
	}

	public final boolean isLeftVisible() {
		return header != null && header.getVisible();
	}

	public final int getLeftHeight() {
		// Measured afresh from the header's preferred size on each call.
		return isLeftVisible() ? header.computeSize(SWT.DEFAULT, SWT.DEFAULT).y : 0;
	}

	@NotNull
	public final Rectangle getTextArea() {
		return textControl.getBounds();
	}

	public final void setLineNumbers(boolean lineNumbers) {
		if (this.lineNumbers == lineNumbers)
			return;
		this.lineNumbers = lineNumbers;
		layout(true);
	}

	public final void setCompactMode(boolean compactMode) {
		if (this.compactMode == compactMode)
			return;
		this.compactMode = compactMode;
		layout(true);
	}

	public void setContentVisible(boolean visible) {
		if (contentVisible == visible)
			return;
		contentVisible = visible;
		// PanelLayout then sets contentPanel's visibility again from lineNumbers and
		// contentVisible together.
		textControl.setVisible(visible);
		contentPanel.setVisible(visible);
		layout(true);
	}

	/**
	 * Width of the line-number ruler, as measured by the ruler itself.
	 */
	public final void setContentWidth(int width) {
		if (contentWidth == width)
			return;
		contentWidth = width;
		layout(true);
	}

	public final void setContentHeight(int height) {
		// Only stored; unlike the setters above, no layout follows.
		contentHeight = height;
	}

	public final void setViewportHeight(int height) {
		viewportHeight = height;
	}

	private final class PanelLayout extends Layout {
		@Override
		protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
			// For example, a 400 px text with a 30 px ruler shown gives a preferred width of 400 +
			// 12 + 30 = 442. The height adds the header and its separator only while the header is
			// visible.
			Point text = textControl.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
			int width = text.x + STRIP_WIDTH + (lineNumbers ? contentWidth : 0);
			int height = text.y + (isLeftVisible() ? getLeftHeight() + SEPARATOR_WIDTH : 0);
			return new Point(wHint != SWT.DEFAULT ? wHint : width, hHint != SWT.DEFAULT ? hHint : height);
		}

		@Override
		protected void layout(Composite composite, boolean flushCache) {
			Rectangle area = composite.getClientArea();
			int top = 0;
			if (header != null) {
				if (header.getVisible()) {
					int height = getLeftHeight();
					header.setBounds(area.x, area.y, area.width, height);
					top = height + SEPARATOR_WIDTH;
				}
			}
			int height = Math.max(0, area.height - top);
			int stripWidth = compactMode ? 0 : STRIP_WIDTH;
			int rulerWidth = lineNumbers ? contentWidth : 0;
			// Visibility is set on every pass, so turning off either the line numbers or the
			// content keeps the ruler hidden.
			contentPanel.setVisible(lineNumbers && contentVisible);
			rightPanel.setVisible(!compactMode);
			contentPanel.setBounds(area.x, area.y + top, rulerWidth, height);
			// The text fills what the ruler and strip leave, for example 500 - 30 - 12 = 458 px,
			// clamped at zero for narrow panels.
			textControl.setBounds(area.x + rulerWidth, area.y + top, Math.max(0, area.width - rulerWidth - stripWidth), height);
			rightPanel.setBounds(area.x + area.width - stripWidth, area.y + top, stripWidth, height);
		}
	}
}
