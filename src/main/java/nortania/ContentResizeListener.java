package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Keeps the scrolled details sized to their wrapped content.
 */
final class ContentResizeListener extends ControlAdapter {
	private ScrolledComposite scrolled;
	private Control content;
	private MessageDialog dialog;

	ContentResizeListener(MessageDialog dialog, ScrolledComposite scrolledComposite, Control content) {
		super();
		this.dialog = dialog;
		this.scrolled = scrolledComposite;
		this.content = content;
	}

	public final void controlResized(ControlEvent event) {
		// SWT.DEFAULT as the height hint computes the height for the current client width, so the
		// vertical range fits the wrapped text.
		this.scrolled.setMinSize(this.content.computeSize(this.scrolled.getClientArea().width, SWT.DEFAULT));
		ScrollBar verticalBar;
		if((verticalBar = this.scrolled.getVerticalBar()) != null) {
			// Scrolling moves 6 pixels per step and 60 pixels per page.
			verticalBar.setIncrement(6);
			verticalBar.setPageIncrement(60);
		}

	}
}
