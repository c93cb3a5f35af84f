package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A panel that shows one of its children at a time: the one given to setContent.
 */
final class DetailsPanel extends Composite
{
	private final StackLayout layout = new StackLayout();

	DetailsPanel(Composite parent)
	{
		super(parent, SWT.NONE);
		setLayout(this.layout);
	}

	public final void setContent(Control content)
	{
		this.layout.topControl = content;
		layout(true);
	}
}
