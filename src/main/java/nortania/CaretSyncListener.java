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
		if (!view.updatingText)
			return;
		int line = view.textWidget.getLineAtOffset(event.caretOffset);
		if (view.scratchIndex != line) {
			if (view.scratchIndex < view.textWidget.getLineCount())
				view.updateLineColor(view.scratchIndex);
			view.scratchIndex = line;
			view.updateLineColor(line);
		}
		int column = event.caretOffset - view.textWidget.getOffsetAtLine(line);
		for (Object overlay : view.overlays)
			((RangeChangeListener) overlay).onRangeChange(line, column);
	}
}
