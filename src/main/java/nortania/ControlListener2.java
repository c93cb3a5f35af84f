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
 * Holds several controls and shows one of them at a time, such as the top-right controls of the
 * tabs of a folder. The four flags add a small margin on the left, top, right and bottom side.
 * When a shown control changes its size (SwtUtils.notifyAncestors), the holder lays itself and the
 * folder's tab row out again.
 */
public final class ControlListener2 extends Composite
{
	private static final int MARGIN = 2;

	private final int left;
	private final int top;
	private final int right;
	private final int bottom;
	private Control control;

	public ControlListener2(boolean marginLeft, boolean marginTop, boolean marginRight, boolean marginBottom, @NotNull Composite parent)
	{
		super(parent, SWT.NONE);
		left = marginLeft ? MARGIN : 0;
		top = marginTop ? MARGIN : 0;
		right = marginRight ? MARGIN : 0;
		bottom = marginBottom ? MARGIN : 0;
		setLayout(new HolderLayout());
	}

	/**
	 * Shows the given child, which may be null, and hides the others.
	 */
	public final void setControl(@Nullable Control newControl)
	{
		control = newControl;
		final Control[] children = getChildren();
		for (int i = 0; i < children.length; i++)
			children[i].setVisible(children[i] == newControl);
		childChanged(this);
	}

	public final void childChanged(@NotNull Control child)
	{
		layout(true);
		if (getParent() instanceof TabFolder2)
			((TabFolder2) getParent()).updateLayout(false);
	}

	private final class HolderLayout extends Layout
	{
		protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
		{
			Point size = new Point(0, 0);
			if (control != null && !control.isDisposed() && control.getParent() == ControlListener2.this)
				size = control.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
			return new Point(size.x + left + right, Math.max(size.y + top + bottom, hHint == SWT.DEFAULT ? 0 : hHint));
		}

		protected void layout(Composite composite, boolean flushCache)
		{
			if (control == null || control.isDisposed() || control.getParent() != ControlListener2.this)
				return;
			final Rectangle area = getClientArea();
			control.setBounds(area.x + left, area.y + top, Math.max(0, area.width - left - right), Math.max(0, area.height - top - bottom));
		}
	}
}
