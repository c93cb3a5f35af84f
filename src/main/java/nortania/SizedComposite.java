/*
 * A Composite that takes its preferred size from its ViewportContainer: a non-null preferredSize
 * is returned as is, ignoring the width and height hints, and otherwise SWT's normal computation
 * applies.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

final class SizedComposite extends Composite {

    private ViewportContainer owner;

    SizedComposite(final ViewportContainer viewportContainer, final Composite parent, final int style) {
        owner = viewportContainer;
        super(parent, SWT.NONE);
    }

    @Override
    public final Point computeSize(final int wHint, final int hHint, final boolean changed) {
        if (owner.preferredSize != null) {
            return owner.preferredSize;
        }
        return super.computeSize(wHint, hHint, changed);
    }
}
