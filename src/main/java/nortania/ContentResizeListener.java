package nortania;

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
		// -1 is SWT.DEFAULT, so the height is computed for the current client width and the
		// vertical range fits the wrapped text.
		this.scrolled.setMinSize(this.content.computeSize(this.scrolled.getClientArea().width, -1));
		ScrollBar verticalBar;
		if((verticalBar = this.scrolled.getVerticalBar()) != null) {
			// Scrolling moves 6 pixels per step and 60 pixels per page.
			verticalBar.setIncrement(6);
			verticalBar.setPageIncrement(60);
		}

	}
}
