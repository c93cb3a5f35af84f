package nortania;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

/**
 * Finds a text in a view, from its selection on, and selects the match. "Backward" turns the
 * directions round: find(view, true) then searches towards the start. At the end of the text the
 * listener is asked to wrap round; a text that is nowhere is reported as not found.
 */
public final class TextFinder {
	private final String text;
	private final boolean caseSensitive;
	private final boolean backward;

	public TextFinder(@NotNull String text, boolean caseSensitive, boolean backward) {
		this.text = text;
		this.caseSensitive = caseSensitive;
		this.backward = backward;
	}

	@NotNull
	public final String getText() {
		return text;
	}

	public final void find(@NotNull NavigableView view, boolean forward, @NotNull final SearchListener listener) {
		final StyledTextView textView = (StyledTextView) view;
		final boolean down = forward != backward;
		Point selection = textView.getSelection();
		int found = search(textView, down ? selection.y : selection.x, down);
		if (found >= 0) {
			textView.selectRange(found, found + text.length());
			return;
		}
		if (search(textView, down ? 0 : textView.getCharCount(), down) < 0) {
			listener.notFound();
			return;
		}
		listener.confirmWrap(down, new Runnable() {
			public void run() {
				int wrapped = search(textView, down ? 0 : textView.getCharCount(), down);
				if (wrapped >= 0)
					textView.selectRange(wrapped, wrapped + text.length());
				else
					listener.notFound();
			}
		});
	}

	/**
	 * Replaces every occurrence in the view's text and returns how many there were.
	 */
	public final int replaceAll(@NotNull NavigableView view, @NotNull String replacement) {
		StyledTextView textView = (StyledTextView) view;
		int count = 0;
		int position = textView.getCharCount();
		for (int found; (found = search(textView, position, false)) >= 0; position = found) {
			textView.replaceText(found, text.length(), replacement);
			count++;
		}
		return count;
	}

	/**
	 * The offset of the nearest match at or after from (down), or ending at or before from (up);
	 * -1 when there is none.
	 */
	final int search(@NotNull StyledTextView view, int from, boolean down) {
		if (text.length() == 0)
			return -1;
		String content = view.getTextRange(0, view.getCharCount());
		String pattern = text;
		if (!caseSensitive) {
			content = content.toLowerCase();
			pattern = pattern.toLowerCase();
		}
		if (down)
			return content.indexOf(pattern, from);
		return from - pattern.length() < 0 ? -1 : content.lastIndexOf(pattern, from - pattern.length());
	}
}
