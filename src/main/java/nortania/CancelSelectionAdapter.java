package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.jetbrains.annotations.NotNull;

/**
 * The application menu's Quit: closes every window and ends the program.
 */
final class CancelSelectionAdapter extends SelectionAdapter {
	private final FrameManager frames;

	CancelSelectionAdapter(@NotNull FrameManager frames) {
		this.frames = frames;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		this.frames.shutdown();
	}
}
