package nortania;

import org.eclipse.swt.custom.CaretEvent;
import org.eclipse.swt.custom.CaretListener;

/**
 * Recolours the old and the new caret line and reports the caret position to the overlays.
 */
final class CaretSyncListener implements CaretListener {
	private final StyledTextView view;

	CaretSyncListener(StyledTextView view) {
		this.view = view;
	}

	public final void caretMoved(CaretEvent event) {
		// Runs after the edit that moved the caret: while the text changes, the widget's lines and
		// its line styles don't agree yet.
		if (view.updatingText)
			view.textWidget.getDisplay().asyncExec(new Runnable() {
				public void run() {
					update();
				}
			});
	}

	private void update() {
		if (view.textWidget.isDisposed())
			return;
		int caretOffset = view.textWidget.getCaretOffset();
		int line = view.textWidget.getLineAtOffset(caretOffset);
		if (view.scratchIndex != line) {
			if (view.scratchIndex < view.textWidget.getLineCount())
				view.updateLineColor(view.scratchIndex);
			view.scratchIndex = line;
			view.updateLineColor(line);
		}
		int column = caretOffset - view.textWidget.getOffsetAtLine(line);
		for (Object overlay : view.overlays)
			((RangeChangeListener) overlay).onRangeChange(line, column);
	}
}
