package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * While the panes share one scroll bar, the mouse wheel over either pane moves that bar and both
 * panes with it.
 */
final class InputHandler implements Listener {
	private final DiffPanel panel;

	InputHandler(DiffPanel panel) {
		this.panel = panel;
		panel.leftPane.getTextWidget().addListener(SWT.MouseVerticalWheel, this);
		panel.rightPane.getTextWidget().addListener(SWT.MouseVerticalWheel, this);
	}

	public final void handleEvent(Event event) {
		if (!panel.view.isCollapsed())
			return;
		ScrollBar bar = panel.view.getScrollBar();
		int lineHeight = panel.leftPane.getLineHeight();
		int max = bar.getMaximum() - bar.getThumb();
		bar.setSelection(Math.max(0, Math.min(max, bar.getSelection() - event.count * lineHeight)));
		panel.scrollSynchronizer.resetScroll();
		panel.refresher.rebuild();
		event.doit = false;
	}
}
